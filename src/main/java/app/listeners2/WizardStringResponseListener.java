/*
 * Discards both results. onError is empty, onSuccess only casts its data to String, and the
 * constructor keeps nothing.
 */
package app.listeners2;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class WizardStringResponseListener extends CoreResponseListener {
    @Override
    public void onError(VolleyError error) {
    }

    public WizardStringResponseListener(FeedWizardActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
        String str = (String) data;
    }
}
