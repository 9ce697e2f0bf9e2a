/*
 * Click listener for the google button of the sign-up screen that marks google as the chosen
 * method and then calls signUpWithGoogle on the fragment's eventListener. It keeps the labels,
 * backgrounds and icons of all three sign-up buttons so that one click can restyle the group. The
 * google button gets buttonActiveTextColor and button_active, while the facebook and email buttons
 * get sign_up_btn_text_color and button_white. The google icon is tinted with
 * sign_up_btn_text_color.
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
 * SignUpFragment google button listener
 */
public final class SignUpGoogleClickListener implements View.OnClickListener {
    public final SignUpFragment fragment;
    public final QualeBexTextView googleLabel;
    /**
     * googleButton serves only as the Context source for loading colors and drawables.
     */
    public final View googleButton;
    public final View googleBackground;
    public final QualeBexTextView facebookLabel;
    public final View facebookBackground;
    public final QualeBexTextView emailLabel;
    public final View emailBackground;
    public final ImageView googleIcon;
    public final ImageView facebookIcon;
    public SignUpGoogleClickListener(SignUpFragment fragment, QualeBexTextView googleLabel, View googleButton, View googleBackground, QualeBexTextView facebookLabel, View facebookBackground, QualeBexTextView emailLabel, View emailBackground, ImageView googleIcon, ImageView facebookIcon) {
        this.fragment = fragment;
        this.googleLabel = googleLabel;
        this.googleButton = googleButton;
        this.googleBackground = googleBackground;
        this.facebookLabel = facebookLabel;
        this.facebookBackground = facebookBackground;
        this.emailLabel = emailLabel;
        this.emailBackground = emailBackground;
        this.googleIcon = googleIcon;
        this.facebookIcon = facebookIcon;
    }

    @Override
    public final void onClick(View view) {

        // Fields are copied into locals, with the QualeBexTextView fields held as TextView since
        // only text color is changed on them.
        SignUpFragment fragment = this.fragment;
        TextView googleLabel = this.googleLabel;
        View googleButton = this.googleButton;
        View googleBackground = this.googleBackground;
        TextView facebookLabel = this.facebookLabel;
        View facebookBackground = this.facebookBackground;
        TextView emailLabel = this.emailLabel;
        View emailBackground = this.emailBackground;
        ImageView googleIcon = this.googleIcon;
        ImageView facebookIcon = this.facebookIcon;

        // Set google button active and tint the icons
        googleLabel.setTextColor(ContextCompat.getColor(googleButton.getContext(), R.color.buttonActiveTextColor));
        googleBackground.setBackground(ContextCompat.getDrawable(googleButton.getContext(), R.drawable.button_active));

        // Set facebook and email button disable
        facebookLabel.setTextColor(ContextCompat.getColor(googleButton.getContext(), R.color.sign_up_btn_text_color));
        facebookBackground.setBackground(ContextCompat.getDrawable(googleButton.getContext(), R.drawable.button_white));

        emailLabel.setTextColor(ContextCompat.getColor(googleButton.getContext(), R.color.sign_up_btn_text_color));
        emailBackground.setBackground(ContextCompat.getDrawable(googleButton.getContext(), R.drawable.button_white));

        googleIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.sign_up_btn_text_color));
        // The facebook icon filter goes back to transparent, the same value the email listener
        // sets, while the google icon keeps a visible tint.
        facebookIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.transparent));

        // Called after the restyle, so the buttons already show google as chosen when its sign-up
        // starts.
        fragment.eventListener.signUpWithGoogle();
    }
}
