/*
 * Handles the server's check of the verification code entered during sign-up. When success equals
 * "true" ignoring case, the contact, entered code and sign-up type held by the fragment go to the
 * event listener to create a password. Otherwise the six digit fields are emptied, the first is
 * focused again, and the reply's description is shown. A Volley error only shows a toast and
 * leaves the screen in place.
 */
package app.callbacks;

import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * A {@link CoreResponseListener response} implementation for validation code during sign up procedures
 */
public class SignUpCodeResponse extends CoreResponseListener {

    public final SignUpUserCodeFragment signUpCodeFragment;

    public SignUpCodeResponse(SignUpUserCodeFragment fragment) {
        super();
        this.signUpCodeFragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        Log.d("SignUp_Check", result.toString());

        String success = result.optString("success");
        String message = result.optString("description");

        // A missing success field never equals "true", so it is handled as a rejected code.
        if (success.equalsIgnoreCase("true")) {
            signUpCodeFragment.eventListener.createPassword(signUpCodeFragment.contactData, signUpCodeFragment.enteredCode, signUpCodeFragment.signUpType);
        } else {
            // Clearing and unfocusing every field before focusing the first restarts entry at
            // digit one.
            for (EditText digitField : new AppCompatEditText[]{
                    signUpCodeFragment.codeDigit1, signUpCodeFragment.codeDigit2,
                    signUpCodeFragment.codeDigit3, signUpCodeFragment.codeDigit4,
                    signUpCodeFragment.codeDigit5, signUpCodeFragment.codeDigit6}) {
                digitField.setText("");
                digitField.clearFocus();
            }
            if (signUpCodeFragment.codeDigit1 != null) signUpCodeFragment.codeDigit1.requestFocus();
            Toast.makeText(signUpCodeFragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No back action follows the toast here, so the user can retry on the same screen.
     */
    @Override
    public void onError(VolleyError error) {
        //Error Callback
        Toast toast = error.getMessage() != null ?
                Toast.makeText(signUpCodeFragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) :
                Toast.makeText(signUpCodeFragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);

        toast.show();
    }
}
