/*
 * Contact screen with three clickable rows. The e-mail and advertising rows open a chooser for a
 * mailto message to a fixed address. The WhatsApp row shows a progress dialog and asks CitiesCtrl
 * for the current city, handing the dialog to CurrentCityResponse.
 */
package it.qualebex.qualebex.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.uxcam.UXCam;

import listeners.CurrentCityResponse;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Shows the contact options: e-mail, advertising and WhatsApp of the current city
 * This activity contains some default elements:
 * <ul>
 * <li>Toolbar</li>
 * </ul>
 */
public class ContactUsActivity extends CoreActivity implements View.OnClickListener
{
    public CitiesCtrl controller;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        final CNToolbar toolbar = CNToolbar.build(this);
        toolbar.showBack()
                .setTitle(R.string.contact_us, CNToolbar.GRAVITY_CENTER);

        // The controller is kept as a field because the WhatsApp click needs it later.
        controller = new CitiesCtrl(ContactUsActivity.this);

        // These screen tags run once per creation, while onResume tracks again on every resume
        // through QualeBexAnalytics.
        UXCam.tagScreenName("Contacts");
        ((MainAppLauncher) this.getApplicationContext()).getAnalytics().trackScreen("Contacts");

        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.uvEmail).setOnClickListener(this);
        findViewById(R.id.uvWhatsApp).setOnClickListener(this);
        findViewById(R.id.uvAd).setOnClickListener(this);
    }

    public static void start(final Context context)
    {
        final Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    public final void sendEmail(String email)
    {
        // Builds a mailto URI with the address followed by subject and body parameters, both left
        // empty so the user fills them in the mail app.
        final StringBuilder stringBuf = new StringBuilder();
        stringBuf.append("mailto:" + email + "?subject=")
                .append(Uri.encode(""))
                .append("&body=")
                .append(Uri.encode(""));

        Uri uri = Uri.parse(stringBuf.toString());
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        startActivity(Intent.createChooser(intent, "Invia"));
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.uvAd:
                // email is declared in this case and reassigned in the next, because all cases of
                // a switch share one scope.
                String email = "adv@portal.example";
                sendEmail(email);
                break;
            case R.id.uvEmail:
                email = "info@portal.example";
                sendEmail(email);
                break;
            case R.id.uvWhatsApp:
                // The dialog and this activity are passed to CurrentCityResponse, and nothing in
                // this class dismisses the dialog.
                final ProgressDialog progress = ProgressDialog.show(getContext(), "",
                        getContext().getString(R.string.loading), true);
                progress.show();
                controller.getCurrent(new CurrentCityResponse(ContactUsActivity.this, progress));
                break;
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Resume tracking through QualeBexAnalytics runs each time the screen returns to the
        // foreground.
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Contact us");
    }

}
