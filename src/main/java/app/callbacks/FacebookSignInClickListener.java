/*
 * Handles a click on the Facebook sign-in option. It restyles the sign-in labels, backgrounds and
 * icons, then asks the fragment's event listener to start Facebook sign-in. The constructor only
 * stores views, and onClick changes text colors and backgrounds first, then icon tints, then calls
 * the listener. Its label and background styling matches the email and Google listeners, which
 * take the same arguments.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignInFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class FacebookSignInClickListener implements View.OnClickListener {
    /**
     * The fragment supplies eventListener, which receives the sign-in request. The other nine
     * fields are views that onClick restyles.
     */
    public final SignInFragment fragment;
    public final QualeBexTextView emailLabel;
    public final View emailTab;
    public final View emailBackground;
    public final QualeBexTextView googleLabel;
    public final View googleBackground;
    public final QualeBexTextView facebookLabel;
    public final View facebookBackground;
    public final ImageView googleIcon;
    public final ImageView facebookIcon;

    public FacebookSignInClickListener(SignInFragment fragment, QualeBexTextView emailLabel, View emailTab, View emailBackground, QualeBexTextView googleLabel, View googleBackground, QualeBexTextView facebookLabel, View facebookBackground, ImageView googleIcon, ImageView facebookIcon) {
        this.fragment = fragment;
        this.emailLabel = emailLabel;
        this.emailTab = emailTab;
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
        SignInFragment fragment0 = this.fragment;

        int ZERO1 = it.qualebex.qualebex.ui.fragments.SignInFragment.ZERO;

        // The email label and background get the active color and button_active drawable. The
        // Google and Facebook ones get sign_up_btn_text_color and button_white. Every lookup uses
        // emailTab's context.
        this.emailLabel.setTextColor(ContextCompat.getColor(this.emailTab.getContext(), R.color.buttonActiveTextColor));
        this.emailBackground.setBackground(ContextCompat.getDrawable(this.emailTab.getContext(), R.drawable.button_active));
        this.googleLabel.setTextColor(ContextCompat.getColor(this.emailTab.getContext(), R.color.sign_up_btn_text_color));
        this.googleBackground.setBackground(ContextCompat.getDrawable(this.emailTab.getContext(), R.drawable.button_white));
        this.facebookLabel.setTextColor(ContextCompat.getColor(this.emailTab.getContext(), R.color.sign_up_btn_text_color));
        this.facebookBackground.setBackground(ContextCompat.getDrawable(this.emailTab.getContext(), R.drawable.button_white));

        // Unlike the email listener, which clears both icons to transparent, this one tints
        // Google's icon with sign_up_btn_text_color and Facebook's with color_text_white.
        this.googleIcon.setColorFilter(ContextCompat.getColor(this.googleIcon.getContext(), R.color.sign_up_btn_text_color));
        this.facebookIcon.setColorFilter(ContextCompat.getColor(this.googleIcon.getContext(), R.color.color_text_white));

        // Signing in starts only after every view above has been restyled.
        fragment0.eventListener.signInWithFacebook();
    }
}
