/*
 * Turns a JSON alert passed in the launching intent into a two-button dialog, then closes itself
 * once the user answers. The link is kept in a field from the time the dialog is shown until the
 * confirm callback.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.service.DMPJSInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an alert that the DMP page asked for (DMPJSInterface.showAlert, AdvertFragment's script
 * interface). The alert is a JSON object under the alert_extra extra: title, message, and an
 * optional link with its button text. Confirming opens the link; either answer closes the screen.
 */
public class DmpActivity extends DialogActivity implements DialogActivity.DialogEventListener {

    public String link;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JSONObject alert;
        try {
            // A missing extra, or text that is not a JSON object, ends up in the catch, so the
            // screen closes without ever showing a dialog.
            alert = new JSONObject(getIntent().getStringExtra(DMPJSInterface.ALERT_OBJECT_EXTRA));
        } catch (JSONException | NullPointerException e) {
            Log.d("DmpActivity", "no alert to show");
            finish();
            return;
        }

        String title = alert.optString("title", null);
        // Each key has one fallback key: {"text":"Hi"} gives the message "Hi", and with neither
        // key the message is null.
        String message = alert.optString("message", alert.optString("text", null));
        // "link" wins over "url". When both are missing the link is null, and onConfirm goes
        // straight to finish.
        link = alert.optString("link", alert.optString("url", null));
        // Without a "button" key, the confirm label is the platform OK string.
        String confirm = alert.optString("button", getString(android.R.string.ok));

        showDialog(null, title, message, confirm, getString(R.string.cancel), this);
    }

    @Override
    public void onConfirm() {
        if (link != null && !link.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                Log.d("DmpActivity", "no activity for " + link);
            }
        }
        finish();
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
