/*
 * Drives the code step of sign-up. onCreateView reads the contact and the sign-up type, at once
 * asks the API to send a code, and chains six one-digit fields. When the last field gets text, it
 * joins them all into enteredCode and sends it to the check endpoint, and SignUpCodeResponse
 * handles the answer. isRequesting is true while a send request is pending, and the host's
 * SignUpEventListener is used to go back after a send error or when the user is already
 * registered.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks.SignUpCodeResponse;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.SignUpEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.listeners.FormClickListener2;

import org.json.JSONObject;

/**
 * Sign-up form where the user enters the six-digit code sent to the
 * phone number or email given earlier; the code is then verified against the API.
 */
public class SignUpUserCodeFragment extends CoreFragment {
    /**
     * An email address or a phone number without its leading "+", which the description text and
     * toasts add.
     */
    public String contactData;
    public String enteredCode;
    public KeyboardUtil keyboardUtil;
    /**
     * Set in requestVerificationCode and cleared in each of its callbacks.
     */
    public boolean isRequesting;
    public SignUpEventListener eventListener;
    public UserController userController;
    public SignUpActivity.SignUpType signUpType;

    public AppCompatEditText codeDigit1;
    public AppCompatEditText codeDigit2;
    public AppCompatEditText codeDigit3;
    public AppCompatEditText codeDigit4;
    public AppCompatEditText codeDigit5;
    public AppCompatEditText codeDigit6;

    public SignUpUserCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            eventListener = (SignUpEventListener) context;
        } catch (Exception e) {
            eventListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(),view);
        if(toolbar != null) {
            toolbar.showBack();
        }

        // valueOf throws when the type key is missing or names no constant.
        if (getArguments() != null) {
            contactData = getArguments().getString("data.key");
            signUpType = SignUpActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        userController = new UserController(this);

        if(getActivity() != null)
            keyboardUtil = new KeyboardUtil(getActivity());
        
        // Runs on every onCreateView, so recreating the view sends another code request.
        requestVerificationCode();

        QualeBexTextView description = view.findViewById(R.id.user_code_desc);
        String descriptionMsg;
        // For email the address follows the text; otherwise a "+" is put before the number, so
        // "391234567" is shown as "+391234567".
        if (signUpType.equals(SignUpActivity.SignUpType.EMAIL))
            descriptionMsg =  String.format("%s %s", getString(R.string.user_code_number_desc), contactData);
        else
            descriptionMsg =  String.format("%s +%s", getString(R.string.user_code_number_text), contactData);

        description.setText(descriptionMsg);

        QualeBexTextView resendButton = view.findViewById(R.id.user_code_resend_btn);
        resendButton.setOnClickListener(new FormClickListener2(this, 5));

        codeDigit1 = view.findViewById(R.id.user_code_number_1);
        codeDigit2 = view.findViewById(R.id.user_code_number_2);
        codeDigit3 = view.findViewById(R.id.user_code_number_3);
        codeDigit4 = view.findViewById(R.id.user_code_number_4);
        codeDigit5 = view.findViewById(R.id.user_code_number_5);
        codeDigit6 = view.findViewById(R.id.user_code_number_6);

        // Each field's watcher is given the field after it and the field itself; the sixth field
        // gets its own watcher below.
        codeDigit1.addTextChangedListener(new UserCodeTextWatcher(codeDigit2, codeDigit1));
        codeDigit2.addTextChangedListener(new UserCodeTextWatcher(codeDigit3, codeDigit2));
        codeDigit3.addTextChangedListener(new UserCodeTextWatcher(codeDigit4, codeDigit3));
        codeDigit4.addTextChangedListener(new UserCodeTextWatcher(codeDigit5, codeDigit4));
        codeDigit5.addTextChangedListener(new UserCodeTextWatcher(codeDigit6, codeDigit5));
        codeDigit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on any non-empty text in the last field. Empty earlier fields add nothing,
                // so digits 1, 2, empty, 4, 5, 6 give "12456".
                if (!s.toString().isEmpty()) {
                    // Hide keyboard
                    if (keyboardUtil != null)
                        keyboardUtil.hideKeyboard();

                    AppCompatEditText[] digitList = {
                            codeDigit1,
                            codeDigit2,
                            codeDigit3,
                            codeDigit4,
                            codeDigit5,
                            codeDigit6
                    };

                    StringBuilder code = new StringBuilder();
                    for (AppCompatEditText digitView : digitList) {
                        // Remove focus from current view
                        digitView.clearFocus();

                        // Read content from current view
                        if (digitView.getText() != null)
                            code.append(digitView.getText().toString());
                    }

                    enteredCode = code.toString();

                    // Verify the provided code against API
                    userController.check(
                            userController.getSignUpType(signUpType),
                            UserController.EndPoint.AUTH,
                            contactData,
                            enteredCode,
                            new SignUpCodeResponse(SignUpUserCodeFragment.this)
                    );
                }
            }
        });

        return view;
    }

    /**
     * Starts sign-up for the contact, which has the API send the code; the toasts show the
     * server's answer.
     */
    public final void requestVerificationCode() {
        // Send request to API server
        isRequesting = true;
        userController.start(userController.getSignUpType(signUpType), UserController.EndPoint.AUTH, contactData, new CoreResponseListener() {
            @Override
            public void onError( VolleyError error) {
                // Shows the server's message, or a generic error when it has none, then goes back
                // a step.
                if (error.getMessage() != null)
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();

                eventListener.onBackPressed();
                isRequesting = false;
            }

            @Override
            public void onSuccess( Object object) {
                // optString gives "" for a missing key, so a missing code never matches
                // USER_ALREADY_REGISTERED.
                JSONObject result = (JSONObject) object;
                String message;
                Log.d("SignUp_Start",result.toString());
                message = result.optString("description");
                String code = result.optString("code");

                // Show toast message
                if (!signUpType.equals(SignUpActivity.SignUpType.EMAIL)) {
                    // Get phone number
                    Pattern p = Pattern.compile("[^0-9]*([0-9]+).*");
                    Matcher m = p.matcher(message);

                    String phoneNumber = null;
                    if (m.matches()) {
                        if (!m.group().isEmpty())
                            phoneNumber = m.group(1);
                    }

                    if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        String phoneString = message.replaceAll(phoneNumber, "+" + phoneNumber);
                        Toast.makeText(getContext(), phoneString, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }

                // The toast is still shown before going back when the user is already registered.
                if (code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED)) {
                    eventListener.onBackPressed();
                }

                isRequesting = false;
            }
        });
    }
}
