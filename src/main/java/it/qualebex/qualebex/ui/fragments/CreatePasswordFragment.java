/*
 * Sign-up step where the user chooses a password. Arguments supply the data, pin, initial password
 * and sign-up type. A text watcher colors two check icons, one for a length of at least 8 and one
 * for RegexUtil.isValidPassword. It activates the confirm button and stores the password only when
 * both pass. The confirm tap goes to a SecondaryClickDispatcher built with this fragment and 4.
 * The host activity becomes the sign-up listener when it implements SignUpEventListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.SignUpEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import app.ui.listeners.SecondaryClickDispatcher;

public class CreatePasswordFragment extends CoreFragment {

    public String data;
    public String pin;
    /**
     * Starts as the argument value and, after the first edit, holds the typed text only while it
     * meets both rules. Otherwise it is null.
     */
    public String password;

    public SignUpEventListener signUpListener;
    public SignUpActivity.SignUpType signUpType;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the interface makes the cast fail. The exception is
        // caught and the listener set to null, so users of signUpListener must handle null.
        try {
            this.signUpListener = (SignUpEventListener) context;
        } catch(Exception e) {
            this.signUpListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), root);

        if (toolbar != null) {
            toolbar.showBack();
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        if (getArguments() != null) {
            this.data = getArguments().getString("data.key");
            this.pin = getArguments().getString("pin.key");
            this.password = getArguments().getString("pass.key");
            // Enum.valueOf throws if the arguments carry no type name or one that is not a
            // SignUpType constant. Any arguments passed here must include a valid name.
            this.signUpType = SignUpActivity.SignUpType.valueOf(getArguments()
                    .getString("data.type.key"));
        }

        // Both checks start grey, matching an empty field.
        ImageView check1 = root.findViewById(R.id.change_password_check_icon_1);
        check1.setColorFilter(ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));

        ImageView check2 = root.findViewById(R.id.change_password_check_icon_2);
        check2.setColorFilter(ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));

        final LinearLayout btnLayout = root.findViewById(R.id.create_password_confirm_btn_container);

        final QualeBexTextView btnText = root.findViewById(R.id.create_password_confirm_btn);
        btnText.setOnClickListener(new SecondaryClickDispatcher(this, 4));

        final EditText editText = (AppCompatEditText) root.findViewById(R.id.create_password_text);
        editText.setTypeface(Typeface.createFromAsset(root.getContext().getAssets(), "fonts/Avenir-Medium.otf"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();

                // Tracks length only. For example, an 8-character value turns this icon blue even
                // if the rule check fails.
                check1.setColorFilter(value.length() >= 8 ?
                        ContextCompat.getColor(root.getContext(), R.color.light_blue) :
                        ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));

                // Tracks only the RegexUtil rule, independent of length.
                check2.setColorFilter(RegexUtil.isValidPassword(value) ?
                        ContextCompat.getColor(root.getContext(), R.color.light_blue) :
                        ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));

                // Both rules must pass. For example, a 7-character value that passes the rule
                // check keeps the button deactivated and leaves password null.
                if (value.length() >= 8 && RegexUtil.isValidPassword(value)) {
                    password = value;
                    btnText.setTextColor(ContextCompat.getColor(root.getContext(), R.color.buttonActiveTextColor));
                    btnLayout.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_active));
                } else {
                    // Clears any earlier valid value, so editing a password into an invalid one
                    // cannot leave a stale value for the confirm step.
                    password = null;
                    btnText.setTextColor(ContextCompat.getColor(root.getContext(), R.color.buttonDeactivatedTextColor));
                    btnLayout.setBackground(ContextCompat.getDrawable(root.getContext(), R.drawable.button_deactivated));
                }
            }
        });

        return root;
    }
}
