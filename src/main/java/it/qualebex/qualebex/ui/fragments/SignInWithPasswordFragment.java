/*
 * Asks for a password on a screen whose toolbar shows only a back action. onCreateView reads an
 * optional key from the arguments and sets up the session, controller and keyboard helpers. It
 * then wires a password field whose confirm button turns active once any text is entered. The
 * confirm listener receives the password field itself, and the forgot-password text goes to a
 * click dispatcher, each with a fixed code. onAttach keeps the host as a SignInEventListener when
 * it implements one.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.listeners.FeedActionClickListener;

import app.ui.listeners.ClickDispatcher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.listener.SignInEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

public class SignInWithPasswordFragment extends CoreFragment
{
    public UserController userController;
    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;

    public SignInEventListener eventListener;
    public View progressContainer;

    /**
     * The value passed under "data.key". It stays null when the fragment has no arguments or the
     * key is absent.
     */
    public String dataKey;


    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            // A host that does not implement SignInEventListener makes the cast throw and leaves
            // eventListener null.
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
        View v = inflater.inflate(R.layout.fragment_sign_in_with_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar != null)
        {
            // Only the back action is shown; unlike the other sign-in screens, no title is set.
            toolbar.showBack();
        }

        if(getArguments() != null)
        {
            dataKey = getArguments().getString("data.key");
        }

        progressContainer = v.findViewById(R.id.progress_container);

        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);

        if(getActivity() != null)
        {
            // keyboardUtil is created only when an activity is present.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        final LinearLayout confirmLayout = v.findViewById(R.id.sign_in_password_confirm_btn_container);

        QualeBexTextView forgotPasswordBtn = v.findViewById(R.id.sign_in_password_forgot_btn);
        // The forgot-password dispatcher receives this fragment and the code 6.
        forgotPasswordBtn.setOnClickListener(new ClickDispatcher(this, 6));

        final EditText passwordEdit = v.findViewById(R.id.sign_in_password);
        // The font is loaded through the inflated view's own context, so no check on the fragment
        // context comes first.
        Typeface font = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/Avenir-Medium.otf");
        passwordEdit.setTypeface(font);

        final QualeBexTextView confirmBtn = v.findViewById(R.id.sign_in_password_confirm_btn);
        // The listener receives the field itself rather than its text, which is still empty at
        // this point, along with the code 3.
        confirmBtn.setOnClickListener(new FeedActionClickListener(this, passwordEdit,3));

        final View rootView = v;

        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Empty block
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty block
            }


            @Override
            public void afterTextChanged(Editable editable)
            {
                // Any non-empty text, even a single space, turns the button on; clearing the field
                // turns it off again.
                if(!editable.toString().isEmpty())
                {
                    confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
                    confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                }
                else
                {
                    confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
                    confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return v;
    }
}
