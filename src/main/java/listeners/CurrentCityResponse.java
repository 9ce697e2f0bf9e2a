/*
 * Callback for the city request. Both outcomes first dismiss the progress dialog, then either open
 * the city's WhatsApp chat link or show the error_loading toast.
 */
package listeners;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.network.CoreController;

/**
 * The current city is known: its WhatsApp number opens in a chat. The progress shown meanwhile
 * closes whatever the answer.
 */
public final class CurrentCityResponse implements CoreController.ParsedResponse<CityApp> {
    public final ContactUsActivity activity;
    public final ProgressDialog progress;

    public CurrentCityResponse(ContactUsActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(CityApp city) {
        progress.dismiss();
        // Keeps digits only, so "+39 012 345" becomes "39012345"; a null city or number gives ""
        // and the toast.
        String number = city != null && city.waNumber != null ? city.waNumber.replaceAll("[^0-9]", "") : "";
        if (number.isEmpty()) {
            Toast.makeText(activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        progress.dismiss();
        Toast.makeText(activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
