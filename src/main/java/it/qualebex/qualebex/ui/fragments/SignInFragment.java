/*
 * Shows the sign-in choice screen. onAttach keeps the host as a SignInEventListener when it
 * implements one. onCreateView inflates the layout, sets a centred toolbar title and the heading,
 * and hands every clickable view to an external listener. Each of the three provider rows gets its
 * own listener built from the same shared set of views, so every listener holds references to all
 * three rows. The skip control and the sign-in text pass their clicks to dispatchers, each with a
 * fixed integer code.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.EmailSignInClickListener;
import app.callbacks.FacebookSignInClickListener;
import app.callbacks.GoogleSignInClickListener;

import app.ui.listeners.ButtonClickDispatcher;
import app.ui.listeners.RowClickDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignInEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class SignInFragment extends CoreFragment
{
    public static final int ZERO = 0;

    public SignInEventListener eventListener;


    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // A host that does not implement SignInEventListener makes the cast throw. The field is
        // then left null, so anything that reads eventListener has to allow for null.
        try
        {
            eventListener = (SignInEventListener) context;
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
        View v = inflater.inflate(R.layout.fragment_sign_in, container, false);

        // build may return null; then the title is skipped and the rest of the layout is still
        // wired as usual.
        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar != null)
        {
            toolbar.setTitle(R.string.access, CNToolbar.GRAVITY_CENTER);
        }

        // The skip row's dispatcher receives this fragment and the code 8.
        v.<LinearLayout>findViewById(R.id.toolbar_skip_btn).setOnClickListener(new RowClickDispatcher(this,8) );

        // The heading is the translated title and the fixed literal joined with exactly one space
        // between them.
        v.<QualeBexTextView>findViewById(R.id.signin_title).setText(String.format("%s %s", getString(R.string.sign_in_title), "HometownPaper"));

        View emailBtn = v.findViewById(R.id.signin_email_password_btn);
        QualeBexTextView emailText = v.findViewById(R.id.signin_email_password);
        ImageView emailIcon = v.findViewById(R.id.signin_email_icon);

        View googleBtn = v.findViewById(R.id.signin_google_btn);
        QualeBexTextView googleText = v.findViewById(R.id.signin_google);

        View facebookBtn = v.findViewById(R.id.signin_facebook_btn);
        QualeBexTextView facebookText = v.findViewById(R.id.signin_facebook);
        ImageView facebookIcon = v.findViewById(R.id.signin_facebook_icon);

        QualeBexTextView signInBtn = v.findViewById(R.id.signin_sign_in_btn);
        // The sign-in text's dispatcher receives this fragment and the code 5.
        signInBtn.setOnClickListener(new ButtonClickDispatcher(this, 5));

        // Each provider listener receives its own label and row first, then the root view, then
        // the other two label-and-row pairs, and last both icons. The Google row has no icon of
        // its own, so only the email and Facebook icons are passed, in that same order, to all
        // three listeners.
        emailBtn.setOnClickListener(new EmailSignInClickListener(this, emailText, v, emailBtn, googleText, googleBtn,
                                                                 facebookText, facebookBtn, emailIcon, facebookIcon));

        googleBtn.setOnClickListener(new GoogleSignInClickListener(this, googleText, v, googleBtn, emailText, emailBtn,
                                                                   facebookText, facebookBtn, emailIcon, facebookIcon));

        facebookBtn.setOnClickListener(new FacebookSignInClickListener(this, facebookText, v, facebookBtn, googleText, googleBtn,
                                                                       emailText, emailBtn, emailIcon, facebookIcon));

        return v;
    }
}
