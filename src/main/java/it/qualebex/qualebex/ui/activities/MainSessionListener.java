/*
 * Stores the user returned by a session request into the owning MainActivity's session through
 * updateSessionDetails. Errors are ignored, so a failed request leaves the stored session as it
 * was.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

public class MainSessionListener extends CoreResponseListener {

    public final MainActivity.MainActivityHandler owner;

    public MainSessionListener(MainActivity.MainActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel model = (UserModel) response;
        owner.activity.session.updateSessionDetails(owner.activity,model,owner.activity.getContext());
    }

    @Override
    public void onError(VolleyError error) {

    }
}
