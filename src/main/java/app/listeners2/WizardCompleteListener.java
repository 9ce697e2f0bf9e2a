/*
 * Logs the result of the wizard completion request at debug level under this class's simple name.
 * It logs the Boolean on success or the error message on failure. The activity argument is not
 * stored.
 */
package app.listeners2;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class WizardCompleteListener extends CoreResponseListener {
    @Override
    public void onSuccess(Object data) {
        Boolean bool = (Boolean) data;
        Log.d(WizardCompleteListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", bool));
    }

    @Override
    public void onError(VolleyError error) {
        Log.d(WizardCompleteListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", error.getMessage()));
    }

    public WizardCompleteListener(FeedWizardActivity activity) {
    }
}
