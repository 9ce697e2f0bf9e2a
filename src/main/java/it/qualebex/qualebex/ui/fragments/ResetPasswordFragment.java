/*
 * Shows the password entry step of a password reset. It reads the contact value, PIN and sign-up
 * type from the fragment arguments and checks the typed password after every edit. Two check icons
 * track two rules: a length of at least eight, and RegexUtil.isValidPassword. Only when both pass
 * is the text stored in the password field and the confirm button styled as active; otherwise the
 * field is reset to null and the button shown as deactivated. The confirm tap is handed to an
 * ActionClickListener that receives this fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.listeners.ActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

public class ResetPasswordFragment extends CoreFragment {

    /**
     * Contact value read from the "data.key" argument; it stays null when the fragment has no
     * arguments.
     */
    public String                       dataValue;
    public String                       pinCode;
    /**
     * Holds the typed text only while it passes both checks, and is null otherwise, so a non-null
     * value means the current input is acceptable.
     */
    public String                       password;
    public SignUpActivity.SignUpType    signUpType;
    public UserController               userController;
    public ResetPasswordEventListener   resetListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement ResetPasswordEventListener makes the cast throw; the
        // exception is caught and the listener is left null.
        try {
            resetListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            resetListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // Without arguments, dataValue, pinCode and signUpType all keep their null defaults.
        if (getArguments() != null) {
            dataValue = getArguments().getString("data.key");
            pinCode = getArguments().getString("pin.key");
            // The "data.type.key" argument must hold the exact name of a SignUpType constant,
            // because valueOf rejects any other string.
            signUpType = SignUpActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        // A new controller bound to this fragment is built on every view creation.
        userController = new UserController(this);

        /**
         * Reset password check icon 1
         */
        ImageView check_icon_1 = (ImageView) view.findViewById(R.id.reset_password_check_icon_1);
        // Both icons start in the deactivated colour, which matches the empty field before any
        // typing.
        check_icon_1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));


        /**
         * Reset password check icon 2
         */
        ImageView check_icon_2 = (ImageView) view.findViewById(R.id.reset_password_check_icon_2);
        check_icon_2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));


        /**
         * Reset password confirm button press event
         */
        final LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.reset_password_confirm_btn_container);

        final QualeBexTextView confirm_btn = (QualeBexTextView) view.findViewById(R.id.reset_password_confirm_btn);

        confirm_btn.setOnClickListener(new ActionClickListener(this, 4));

        /**
         * Reset password edit text
         */
        AppCompatEditText text = (AppCompatEditText) view.findViewById(R.id.reset_password_text);

        // The font is loaded from the assets folder each time the view is created.
        text.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Medium.otf"));

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This local shadows the password field, which is why the field is written through
                // the qualified ResetPasswordFragment.this below.
                final String password = s.toString();

                // Each rule recolours its own icon on its own, so icon 1 can be lit while icon 2
                // is not, or the other way round.
                if (password.length() >= 8) {
                    check_icon_1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.light_blue));
                } else {
                    check_icon_1.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                }

                if (RegexUtil.isValidPassword(password)) {
                    check_icon_2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.light_blue));
                } else {
                    check_icon_2.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                }

                // The button needs both rules at once. For example, a seven-character string that
                // passes the regex lights icon 2, but the button stays deactivated and password
                // stays null.
                if (password.length() >= 8 && RegexUtil.isValidPassword(password)) {
                    ResetPasswordFragment.this.password = password;
                    confirm_btn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
                    buttonContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
                } else {
                    ResetPasswordFragment.this.password = null;
                    confirm_btn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
                    buttonContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return view;
    }
}
