/*
 * Handles the server reply to a block-related request made from a public profile. Success calls
 * setIsBlock(false) on the activity, and a Volley error shows the generic server-error toast for a
 * long duration. The response string is not read.
 */
package app.listeners2;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class BlockUserListener extends CoreResponseListener<String> {

    public final PublicProfileActivity activity;

    public BlockUserListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.setIsBlock(false);
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
}
