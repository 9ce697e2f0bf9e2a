/*
 * Shows the sign-up choice screen. It takes the host as a SignUpEventListener when possible and
 * reads a navigation flag from the arguments. It then builds the toolbar, heading, sign-in link,
 * two skip controls and three provider rows. The flag decides which of the two skip controls is
 * visible. Each provider row gets a listener built from the same shared set of views, in the same
 * rotated order as on the sign-in screen, so every listener holds references to all three rows.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.SignUpEmailClickListener;
import app.callbacks.SignUpFacebookClickListener;
import app.callbacks.SignUpGoogleClickListener;

import app.listeners.DialogClickListener2;
import app.listeners.DispatchClickListener2;
import app.listeners.NavigationClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignUpEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class SignUpFragment extends CoreFragment
{
    public static final int ZERO = 0;

    public SignUpEventListener eventListener;
    /**
     * Stays false unless the arguments carry "navigation_key" as true, because getBoolean returns
     * false for a missing key.
     */
    public boolean navigationFlag;


    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            // A host that does not implement SignUpEventListener makes the cast throw and leaves
            // eventListener null.
            eventListener = (SignUpEventListener) context;
        }
        catch (Exception e)
        {
            eventListener = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_sign_up, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar != null)
        {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        if(getArguments() != null)
        {
            navigationFlag = getArguments().getBoolean("navigation_key");
        }

        LinearLayout skipBtn = v.findViewById(R.id.toolbar_skip_btn);
        // The two skip controls never show together. With the flag true the toolbar skip is hidden
        // and the skip text below is shown; with it false, the reverse.
        skipBtn.setVisibility(navigationFlag ? View.GONE : View.VISIBLE);
        // The toolbar skip's listener receives this fragment and the code 4, whether or not the
        // row is visible.
        skipBtn.setOnClickListener(new NavigationClickListener2(this,4));

        // The heading is the translated title and the fixed literal joined with exactly one space
        // between them.
        v.<QualeBexTextView>findViewById(R.id.signup_title).setText(String.format("%s %s", getString(R.string.sign_up_title), "HometownPaper"));

        View emailBtn = v.findViewById(R.id.signup_email_password_btn);
        QualeBexTextView emailText = v.findViewById(R.id.signup_email_password);
        ImageView emailIcon = v.findViewById(R.id.signup_email_icon);

        View googleBtn = v.findViewById(R.id.signup_google_btn);
        QualeBexTextView googleText = v.findViewById(R.id.signup_google);

        View facebookBtn = v.findViewById(R.id.signup_facebook_btn);
        QualeBexTextView facebookText = v.findViewById(R.id.signup_facebook);
        ImageView facebookIcon = v.findViewById(R.id.signup_facebook_icon);

        QualeBexTextView signInBtn = v.findViewById(R.id.signup_sign_in_btn);
        // The sign-in text and the skip text both pass the code 7, but to different listener
        // classes.
        signInBtn.setOnClickListener(new DialogClickListener2(this,7));

        TextView skipText = v.findViewById(R.id.signup_skip_btn);
        skipText.setVisibility(navigationFlag ? View.VISIBLE : View.GONE);
        skipText.setOnClickListener(new DispatchClickListener2(this,7));

        // As on the sign-in screen, each listener receives its own label and row first, then the
        // root view, then the other two label-and-row pairs, and last the email and Facebook
        // icons.
        emailBtn.setOnClickListener(new SignUpEmailClickListener(this, emailText, v, emailBtn, googleText, googleBtn,
                                                                 facebookText, facebookBtn, emailIcon, facebookIcon));

        googleBtn.setOnClickListener(new SignUpGoogleClickListener(this, googleText, v, googleBtn, emailText, emailBtn,
                                                                   facebookText, facebookBtn, emailIcon, facebookIcon));

        facebookBtn.setOnClickListener(new SignUpFacebookClickListener(this, facebookText, v, facebookBtn, googleText, googleBtn,
                                                                       emailText, emailBtn, emailIcon, facebookIcon));

        return v;
    }
}
