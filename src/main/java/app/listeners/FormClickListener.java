/*
 * View.OnClickListener that selects one of five form actions by kind and applies it to the stored
 * target, cast to the type that action expects. Kinds 0 to 3 are explicit and every other value
 * takes the default branch, a sign-up skip. A target of the wrong type throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class FormClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FormClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewContentAdapter.NewContentFormListener newContentFormListener = (NewContentAdapter.NewContentFormListener) this.target;
                newContentFormListener.sendData();
                return;
            case 1:
                NewProductAdapter.ContentMapHolder contentMapHolder = (NewProductAdapter.ContentMapHolder) this.target;
                // Shows the form and its button, hides the map, clears the stored value and
                // empties the form fields, matching the reset done for the event form.
                contentMapHolder.formContainer.setVisibility(View.VISIBLE);
                contentMapHolder.mapContainer.setVisibility(View.GONE);
                contentMapHolder.button.setVisibility(View.VISIBLE);
                contentMapHolder.content.setValue("");
                contentMapHolder.setFormEdit("", "", null);
                return;
            case 2:
                PhoneResetPasswordFragment phoneResetPasswordFragment = (PhoneResetPasswordFragment) this.target;
                String phoneNumber = phoneResetPasswordFragment.phoneNumber;
                // Null or empty numbers are ignored. Example: prefix "+1" keeps only digits and
                // dots, giving "1", and number "5550100" is sent as "15550100".
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(phoneResetPasswordFragment.prefixView.getText().toString().replaceAll("[^0-9.]", ""));
                    sb.append(phoneResetPasswordFragment.phoneNumber);
                    phoneResetPasswordFragment.resetPasswordListener.phoneUserGeneratedCode(sb.toString());
                    return;
                }
                return;
            case 3:
                ((SignInWithEmailFragment.SignInWithEmailAdapter) this.target).fragment.eventListener.forgotEmailPassword("");
                return;
            default:
                ((SignUpWithEmailFragment) this.target).signUpListener.onSkipButton();
                return;
        }
    }
}
