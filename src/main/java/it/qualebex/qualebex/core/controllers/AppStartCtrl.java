/*
 * Starts the app by getting a guest token and then sending the device and version details to the
 * start endpoint. VersionCheckResponseListener handles that endpoint's answer and reports to the
 * caller's response.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class AppStartCtrl extends UICtrl {

    public final Context context;
    public final static String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";
    public final static String WARNING = "WARNING";

    public AppStartCtrl(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    public void start(ParsedResponse<String> response) {

        // The device's API level is sent as a string.
        final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        final String appVersion = "7.0.4.1";
        final String deviceID = GuestSessionCtrl.getDeviceId(this.context);
        // This package-style identifier is sent in the country parameter as it stands.
        final String countryIso = "it.qualebex.anconatoday";
        final ParsedResponse<String> finalResponse = response;

        // The start call waits for the token, because the token is its first argument.
        this.getToken(new AppStartListener(this, finalResponse){
            @Override
            public void onSuccess(String data) {
                AppStartCtrl.this.rest.getStart(data, sdkVersion, appVersion, deviceID, countryIso, new VersionCheckResponseListener(this, finalResponse));
            }
            // On token failure only a toast is shown, and the caller's response is not called.
            public void onError(String err) {
                Toast.makeText(AppStartCtrl.this.getView().getContext(), AppStartCtrl.this.getView().getContext().getString(R.string.all_failed_try_again_msg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Guest token callback of the start call, holding the controller and the start callback that
     * VersionCheckResponseListener answers.
     */
    public abstract static class AppStartListener implements CoreController.ParsedResponse<String> {
        public final AppStartCtrl controller;
        public final ParsedResponse<String> callback;

        public AppStartListener(AppStartCtrl controller, ParsedResponse<String> callback) {
            this.controller = controller;
            this.callback = callback;
        }
    }

}
