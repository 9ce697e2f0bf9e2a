/*
 * Click listener for the facebook button of the sign-up screen that marks facebook as the chosen
 * method and then calls signUpWithFacebook on the fragment's eventListener. It keeps the labels,
 * backgrounds and icons of all three sign-up buttons so that one click can restyle the group. The
 * facebook button gets buttonActiveTextColor and button_active, while the email and google buttons
 * get sign_up_btn_text_color and button_white. The icon tints end up as sign_up_btn_text_color on
 * the facebook icon and color_text_white on the google icon.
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
 * SignUpFragment facebook button listener
 */
public final class SignUpFacebookClickListener implements View.OnClickListener {
    public final SignUpFragment fragment;
    public final QualeBexTextView facebookLabel;
    /**
     * facebookButton serves only as the Context source for loading colors and drawables.
     */
    public final View facebookButton;
    public final View facebookBackground;
    public final QualeBexTextView emailLabel;
    public final View emailBackground;
    public final QualeBexTextView googleLabel;
    public final View googleBackground;
    public final ImageView facebookIcon;
    public final ImageView googleIcon;

    public SignUpFacebookClickListener(SignUpFragment fragment, QualeBexTextView facebookLabel, View facebookButton, View facebookBackground, QualeBexTextView emailLabel, View emailBackground, QualeBexTextView googleLabel, View googleBackground, ImageView facebookIcon, ImageView googleIcon) {
        this.fragment = fragment;
        this.facebookLabel = facebookLabel;
        this.facebookButton = facebookButton;
        this.facebookBackground = facebookBackground;
        this.emailLabel = emailLabel;
        this.emailBackground = emailBackground;
        this.googleLabel = googleLabel;
        this.googleBackground = googleBackground;
        this.facebookIcon = facebookIcon;
        this.googleIcon = googleIcon;
    }

    @Override
    public final void onClick(View view) {

        // Fields are copied into locals, with the QualeBexTextView fields held as TextView since
        // that is all the restyle needs.
        SignUpFragment fragment = this.fragment;
        TextView facebookLabel = this.facebookLabel;
        View facebookButton = this.facebookButton;
        View facebookBackground = this.facebookBackground;
        TextView emailLabel = this.emailLabel;
        View emailBackground = this.emailBackground;
        TextView googleLabel = this.googleLabel;
        View googleBackground = this.googleBackground;
        ImageView facebookIcon = this.facebookIcon;
        ImageView googleIcon = this.googleIcon;

        // Set facebook button active and tint the icons
        facebookLabel.setTextColor(ContextCompat.getColor(facebookButton.getContext(), R.color.buttonActiveTextColor));
        facebookBackground.setBackground(ContextCompat.getDrawable(facebookButton.getContext(), R.drawable.button_active));

        // Set google and email button disable
        emailLabel.setTextColor(ContextCompat.getColor(facebookButton.getContext(), R.color.sign_up_btn_text_color));
        emailBackground.setBackground(ContextCompat.getDrawable(facebookButton.getContext(), R.drawable.button_white));

        googleLabel.setTextColor(ContextCompat.getColor(facebookButton.getContext(), R.color.sign_up_btn_text_color));
        googleBackground.setBackground(ContextCompat.getDrawable(facebookButton.getContext(), R.drawable.button_white));

        // Unlike the email listener, which sets both icon filters to transparent, this one gives
        // both icons a visible tint.
        facebookIcon.setColorFilter(ContextCompat.getColor(facebookIcon.getContext(), R.color.sign_up_btn_text_color));
        googleIcon.setColorFilter(ContextCompat.getColor(facebookIcon.getContext(), R.color.color_text_white));

        // Called after the restyle, so the buttons already show facebook as chosen when its
        // sign-up starts.
        fragment.eventListener.signUpWithFacebook();
    }

}
