/*
 * Ignores both outcomes. Errors do nothing, a success only casts the data to String, and the
 * activity argument is not kept.
 */
package app.listeners2;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class WizardNoopResponseListener extends CoreResponseListener {
    @Override
    public void onError(VolleyError error) {
    }

    public WizardNoopResponseListener(FeedWizardActivity activity) {
    }

    @Override
    public void onSuccess(Object data) {
        String str = (String) data;
    }
}
