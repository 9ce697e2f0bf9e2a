/*
 * Handles the server reply to saving a new password during a reset. When success equals "true"
 * ignoring case, the reset listener moves on to sign-in; any other value shows the server's
 * description. A Volley error shows its message, or a generic server error when it has none, and
 * then triggers the listener's back action.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public class ResetPasswordResponse extends CoreResponseListener {

    public final ResetPasswordFragment resetFragment;

    public ResetPasswordResponse(ResetPasswordFragment fragment) {
        super();
        this.resetFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        Log.d("SignUp", result.toString());

        String success = result.optString("success");
        // The description is read before the check but shown only when the reset is rejected.
        String message = result.optString("description");

        if (success.equalsIgnoreCase("true")) {
            resetFragment.resetListener.signIn();
        } else
            Toast.makeText(resetFragment.getContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(VolleyError error) {
        //Error Callback
        Toast toast = error.getMessage() != null ?
                Toast.makeText(resetFragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) :
                Toast.makeText(resetFragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        toast.show();
        resetFragment.resetListener.onBackPressed();
    }

}
