/*
 * Reads the app-version check reply and routes the outcome to the callback of the
 * AppStartCtrl.AppStartListener. Unsupported versions and warnings go to onError, and code OK goes
 * to onSuccess, each with the raw reply text. A reply without success true shows a long toast and
 * reaches no callback.
 */
package it.qualebex.qualebex.core.controllers;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckResponseListener extends CoreDefaultErrorResponseListener {
    /**
     * Supplies both the callback for the outcome and the controller whose view context the toast
     * uses.
     */
    public final AppStartCtrl.AppStartListener startListener;

    public VersionCheckResponseListener(AppStartCtrl.AppStartListener startListener,
                                        CoreController.ParsedResponse response) {
        super(response);
        this.startListener = startListener;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        // The reply arrives as a String; it is parsed here and also passed through unchanged to
        // the callback.
        String response = (String) data;

        JSONObject jsonObject = new JSONObject(response);
        // Compared as text, so a boolean true and the string "TRUE" both count as success.
        String success = jsonObject.optString("success");
        String code = jsonObject.optString("code");
        String status = jsonObject.optString("severty");

        if (success.equalsIgnoreCase("true")) {
            // Checked before OK, so a reply with code OK and severty WARNING still goes to
            // onError; any other code with no warning reaches neither callback.
            if (code.equalsIgnoreCase("UNSUPPORTED_VERSION") || status.equalsIgnoreCase("WARNING")) {
                startListener.callback.onError(response);
            } else if (code.equalsIgnoreCase("OK")) {
                startListener.callback.onSuccess(response);
            }
        } else {
            // Only the toast reports a failed check; neither callback method is called.
            Toast.makeText(startListener.controller.getView().getContext(),
                    startListener.controller.getView().getContext().getString(R.string.all_failed_try_again_msg),
                    Toast.LENGTH_LONG).show();
        }
    }
}
