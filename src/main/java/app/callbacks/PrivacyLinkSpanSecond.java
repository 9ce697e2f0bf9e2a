/*
 * Makes a span of text clickable so that tapping it opens the same privacy page as
 * PrivacyLinkSpan, through an ACTION_VIEW intent started from the sign-up fragment. If no app can
 * open it, a short server-error toast is shown instead. Its body matches PrivacyLinkSpan line for
 * line.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public class PrivacyLinkSpanSecond extends ClickableSpan {
    public final SignUpWithEmailFragment fragment;
    public PrivacyLinkSpanSecond(SignUpWithEmailFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View widget) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://publisher.example/privacy-applicazioni"));
            // When no app can handle the VIEW intent, ActivityNotFoundException is raised here and
            // caught below.
            this.fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Only the superclass drawing is applied, so the span keeps ClickableSpan's default link
        // color and underline.
        super.updateDrawState(ds);
    }
}
