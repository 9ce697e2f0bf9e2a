/*
 * Click listener for the email button of the sign-up screen that marks email as the chosen method
 * and then asks the fragment's eventListener to start email sign-up. It holds the labels,
 * backgrounds and icons of all three sign-up buttons so that one click can restyle the whole
 * group. The email button gets buttonActiveTextColor and the button_active background, while the
 * google and facebook buttons get sign_up_btn_text_color and button_white. The two sibling
 * listeners follow the same pattern for their own buttons, so after any of the three clicks, one
 * button is styled active and the other two inactive.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * SignUpFragment email button listener
 */
public final class SignUpEmailClickListener implements View.OnClickListener {
    public final SignUpFragment fragment;
    public final QualeBexTextView emailLabel;
    /**
     * emailButton is used only as the source of the Context for loading colors and drawables.
     */
    public final View emailButton;
    public final View emailBackground;
    public final QualeBexTextView googleLabel;
    public final View googleBackground;
    public final QualeBexTextView facebookLabel;
    public final View facebookBackground;
    public final ImageView googleIcon;
    public final ImageView facebookIcon;
    public SignUpEmailClickListener(SignUpFragment fragment, QualeBexTextView emailLabel, View emailButton, View emailBackground, QualeBexTextView googleLabel, View googleBackground, QualeBexTextView facebookLabel, View facebookBackground, ImageView googleIcon, ImageView facebookIcon) {
        this.fragment = fragment;
        this.emailLabel = emailLabel;
        this.emailButton = emailButton;
        this.emailBackground = emailBackground;
        this.googleLabel = googleLabel;
        this.googleBackground = googleBackground;
        this.facebookLabel = facebookLabel;
        this.facebookBackground = facebookBackground;
        this.googleIcon = googleIcon;
        this.facebookIcon = facebookIcon;
    }

    @Override
    public final void onClick(View view) {

        // Fields are copied into locals before use. The TextView locals accept the
        // QualeBexTextView fields because QualeBexTextView is a TextView.
        SignUpFragment fragment = this.fragment;
        TextView emailLabel = this.emailLabel;
        View emailButton = this.emailButton;
        View emailBackground = this.emailBackground;
        TextView googleLabel = this.googleLabel;
        View googleBackground = this.googleBackground;
        TextView facebookLabel = this.facebookLabel;
        View facebookBackground = this.facebookBackground;
        ImageView googleIcon = this.googleIcon;
        ImageView facebookIcon = this.facebookIcon;

        // Set email button active and clear the google and facebook icon tints
        emailLabel.setTextColor(ContextCompat.getColor(emailButton.getContext(), R.color.buttonActiveTextColor));
        emailBackground.setBackground(ContextCompat.getDrawable(emailButton.getContext(), R.drawable.button_active));

        // Set google and facebook button disable
        googleLabel.setTextColor(ContextCompat.getColor(emailButton.getContext(), R.color.sign_up_btn_text_color));
        googleBackground.setBackground(ContextCompat.getDrawable(emailButton.getContext(), R.drawable.button_white));

        facebookLabel.setTextColor(ContextCompat.getColor(emailButton.getContext(), R.color.sign_up_btn_text_color));
        facebookBackground.setBackground(ContextCompat.getDrawable(emailButton.getContext(), R.drawable.button_white));

        googleIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.transparent));
        facebookIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.transparent));

        // The restyle runs before the event listener is called, so the buttons already show the
        // choice when email sign-up starts.
        fragment.eventListener.signUpWithEmail();
    }
}
