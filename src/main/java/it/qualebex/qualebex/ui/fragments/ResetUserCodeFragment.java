/*
 * Shows six single-digit fields for a recovery code sent to an email address or a phone number,
 * and asks for a code as soon as the view is built. getInstance stores the reset type name and the
 * contact data as arguments. onCreate reads them back before onCreateView uses them for the
 * description text and for both controller calls. Digits one to five are chained with
 * UserCodeTextWatcher. A non-empty sixth digit joins all six fields into code and sends it to
 * userController.check on the RECOVER endpoint. resendCode asks for a new code, shows the server's
 * description as a toast, and keeps requestInProgress set while the request is pending.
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

import app.callbacks.ResetCodeResponse;
import app.listeners.DispatchClickListener;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetUserCodeFragment extends CoreFragment {

    public UserController               userController;
    /**
     * Built from the six digit fields when the last one is filled, and sent for checking.
     */
    public String                       code;
    public String                       contactData;
    public String                       resetType;
    public ResetPasswordEventListener   resetListener;
    /**
     * Set to true by resendCode and cleared on every path of both response callbacks.
     */
    public boolean                      requestInProgress;
    public AppCompatEditText            codeDigit1;
    public AppCompatEditText            codeDigit2;
    public AppCompatEditText            codeDigit3;
    public AppCompatEditText            codeDigit4;
    public AppCompatEditText            codeDigit5;
    public AppCompatEditText            codeDigit6;
    public KeyboardUtil                 keyboardUtil;


    /**
     * The keys written here are the same keys onCreate reads, so building the fragment another way
     * must supply RESET_TYPE and "data.key" as well.
     */
    public static ResetUserCodeFragment getInstance(ResetPasswordActivity.ResetType type, String contactData) {

        Bundle bundle = new Bundle();

        // The enum's name() is stored as a string, and later code compares it with
        // ResetType.EMAIL.name() to choose between email and phone handling.
        bundle.putString(ResetPasswordActivity.RESET_TYPE, type.name());
        bundle.putString("data.key", contactData);

        ResetUserCodeFragment resetFragment = new ResetUserCodeFragment();
        resetFragment.setArguments(bundle);

        return resetFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ResetPasswordEventListener, the failed cast is caught
            // and the listener stays null.
            resetListener = (ResetPasswordEventListener) context;
        } catch (Exception e) {
            resetListener = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate so they are set before onCreateView runs.
        if (getArguments() != null) {
            resetType = getArguments().getString(ResetPasswordActivity.RESET_TYPE);
            contactData = getArguments().getString("data.key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_code, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);

        if (toolbar != null) {
            toolbar.showBack();
        }

        QualeBexTextView emailText = (QualeBexTextView) view.findViewById(R.id.user_code_desc);
        // For EMAIL the contact is shown as given. Any other reset type prefixes it with "+", for
        // example "text +391234567" for the contact "391234567".
        emailText.setText(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? String.format("%s %s", getString(R.string.user_code_number_desc), contactData) : String.format("%s +%s", getString(R.string.user_code_number_text), contactData));

        userController = new UserController(this);

        if (getActivity() != null) {
            // Without an activity keyboardUtil stays null, and the sixth-digit watcher checks for
            // that before hiding the keyboard.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        // Must come after the controller is created above, since resendCode calls it. A code is
        // therefore requested every time the view is created.
        resendCode();

        /**
         * User code resend action
         */
        QualeBexTextView resendBtn = (QualeBexTextView) view.findViewById(R.id.user_code_resend_btn);
        resendBtn.setOnClickListener(new DispatchClickListener(this, 5));

        codeDigit1 = (AppCompatEditText) view.findViewById(R.id.user_code_number_1);
        codeDigit2 = (AppCompatEditText) view.findViewById(R.id.user_code_number_2);
        codeDigit3 = (AppCompatEditText) view.findViewById(R.id.user_code_number_3);
        codeDigit4 = (AppCompatEditText) view.findViewById(R.id.user_code_number_4);
        codeDigit5 = (AppCompatEditText) view.findViewById(R.id.user_code_number_5);
        codeDigit6 = (AppCompatEditText) view.findViewById(R.id.user_code_number_6);

        // Each watcher gets the following field and its own field. The sixth field has no
        // following field, so it gets its own watcher below.
        codeDigit1.addTextChangedListener(new UserCodeTextWatcher(codeDigit2, codeDigit1));
        codeDigit2.addTextChangedListener(new UserCodeTextWatcher(codeDigit3, codeDigit2));
        codeDigit3.addTextChangedListener(new UserCodeTextWatcher(codeDigit4, codeDigit3));
        codeDigit4.addTextChangedListener(new UserCodeTextWatcher(codeDigit5, codeDigit4));
        codeDigit5.addTextChangedListener(new UserCodeTextWatcher(codeDigit6, codeDigit5));


        codeDigit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty sixth field, as after deleting its digit, submits nothing.
                if (!s.toString().isEmpty()) {

                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }

                    final AppCompatEditText[] texts = new AppCompatEditText[]{
                            codeDigit1,
                            codeDigit2,
                            codeDigit3,
                            codeDigit4,
                            codeDigit5,
                            codeDigit6};

                    StringBuilder builder = new StringBuilder();

                    // Focus is cleared from every field, and their texts are joined in order. A
                    // field whose getText() is null adds nothing, so code can be shorter than six
                    // characters.
                    for (AppCompatEditText text : texts) {
                        text.clearFocus();

                        if (text.getText() != null) {
                            builder.append(text.getText().toString());
                        }
                    }

                    code = builder.toString();

                    // An EMAIL reset type maps to SignUpType.EMAIL and every other type to MSISDN.
                    // The result is passed through getSignUpType before the RECOVER check, and
                    // ResetCodeResponse receives the outcome.
                    userController.check(userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignUpActivity.SignUpType.EMAIL : SignUpActivity.SignUpType.MSISDN),
                                         UserController.EndPoint.RECOVER,
                                         contactData,
                                         code,
                                         new ResetCodeResponse(ResetUserCodeFragment.this));
                }
            }
        });


        /**
         * Sign in button visibility off for reset password user code screen
         */
        QualeBexTextView signInToPasswordBtn = (QualeBexTextView) view.findViewById(R.id.user_code_sign_in_with_password_btn);
        // The sign-in-with-password button from the shared layout is hidden on this screen.
        signInToPasswordBtn.setVisibility(View.GONE);

        return view;
    }

    /**
     * Called once from onCreateView. It also fits the resend button, since it only needs
     * userController, resetType and contactData to be set.
     */
    public final void resendCode() {

        requestInProgress = true;

        // Uses the same EMAIL/MSISDN mapping as the check call, so sending and checking a code use
        // the same channel.
        userController.start(userController.getSignUpType(resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignUpActivity.SignUpType.EMAIL : SignUpActivity.SignUpType.MSISDN),
                             UserController.EndPoint.RECOVER,
                             contactData, new CoreResponseListener() {
                    @Override
                    public void onError(VolleyError error) {

                        // A null context means the fragment is no longer attached, so no toast is
                        // shown, but the flag is still cleared.
                        if (getContext() == null) {
                            requestInProgress = false;
                            return;
                        }

                        (error.getMessage() != null ? Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG) : Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG)).show();

                        // The toast shows the error's own message when it has one, otherwise the
                        // server_error string.
                        requestInProgress = false;
                    }

                    @Override
                    public void onSuccess(Object responseObject) {

                        if (getContext() == null) {
                            requestInProgress = false;
                            return;
                        }

                        // The success payload is assumed to be a JSONObject; a different type
                        // would fail this cast.
                        JSONObject json = (JSONObject) responseObject;

                        Log.d("ResetUserCode", json.toString());

                        // optString gives an empty string for a missing key, so msg and status are
                        // never null below.
                        String msg = json.optString("description");
                        String status = json.optString("code");

                        if (!resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())) {

                            String message = msg;

                            // The whole message must match, and group 1 is its first run of
                            // digits. For example, "Code sent to 391234567 now" gives "391234567",
                            // and the toast reads "Code sent to +391234567 now". A message with no
                            // digits does not match and is shown unchanged.
                            Pattern pattern = Pattern.compile("[^0-9]*([0-9]+).*");
                            Matcher matcher = pattern.matcher(message);

                            // Whenever the pattern matches, the full match holds at least one
                            // digit, so group 1 is taken only on a match.
                            String prefix = matcher.matches() && !matcher.group().isEmpty() ? matcher.group(1) : null;

                            if (prefix != null && !prefix.isEmpty()) {
                                // replaceAll puts "+" in front of every occurrence of that digit
                                // run in the message, not only the first.
                                Toast.makeText(getContext(), message.replaceAll(prefix, "+" + prefix), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }

                        // Either "already registered" status makes the host listener go back and
                        // leave this screen, after the toast has been shown.
                        if (status.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED) || status.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH)) {
                            resetListener.onBackPressed();
                        }

                        requestInProgress = false;
                    }
                }
        );
    }
}
