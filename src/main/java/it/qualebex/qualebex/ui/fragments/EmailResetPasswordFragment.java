/*
 * Builds the email step of a password-reset screen. It inflates the layout, sets a centred toolbar
 * title with a back arrow, and hands confirm-button clicks to a MultiActionClickListener that
 * holds this fragment and the email field. It also restyles the confirm button as active or
 * deactivated depending on whether the field holds any text. The host activity is captured as a
 * ResetPasswordEventListener when the fragment attaches.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import feed.MultiActionClickListener;

public class EmailResetPasswordFragment extends CoreFragment {

   public ResetPasswordEventListener listener;
   public static final int INITIAL_VALUE = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast throws when the host does not implement ResetPasswordEventListener; the
            // catch turns that into a null listener, so any use of the field has to allow for
            // null.
            listener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_email_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        // The result of build is checked for null, so the title and back arrow are set only when a
        // toolbar was actually found in the layout.
        if (toolbar != null) {
            toolbar.setTitle(R.string.reset_password_toolbar_title, CNToolbar.GRAVITY_CENTER);
            toolbar.showBack();
        }

        final AppCompatEditText emailResetEditText = rootView.findViewById(R.id.reset_password_email);
        final LinearLayout emailConfirmBtnContainer = rootView.findViewById(R.id.reset_password_email_confirm_btn_container);
        final QualeBexTextView emailConfirmBtn = rootView.findViewById(R.id.reset_password_email_confirm_btn);

        // The listener is given this fragment, the email field and the constant 2, passed as is;
        // it is attached once, whatever the field holds.
        emailConfirmBtn.setOnClickListener(new MultiActionClickListener(this, emailResetEditText, 2));

        emailResetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only emptiness is tested, not the email format, so even a single space makes the
                // button look active. This changes colours and background only; the click listener
                // set above stays attached in both states.
                if (s.toString().isEmpty()) {
                    emailConfirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
                    emailConfirmBtnContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                } else {
                    emailConfirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
                    emailConfirmBtnContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(),R.drawable.button_active));
                }
            }
        });

        return rootView;
    }
}
