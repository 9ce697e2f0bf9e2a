/*
 * Handles the server's check of the six-digit reset code. When success is "true", the stored
 * contact, code and reset type go to the reset listener, with an EMAIL reset type mapped to the
 * email sign-up type and any other value to MSISDN. Otherwise the six digit fields are cleared,
 * focus returns to the first, and the server's description is shown. A network error shows its
 * message, or a generic server error, and then steps back.
 */
package app.callbacks;

import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public class ResetCodeResponse extends CoreResponseListener {

    public final ResetUserCodeFragment resetCodeFragment;

    public ResetCodeResponse(ResetUserCodeFragment codeFragment) {
        super();
        this.resetCodeFragment = codeFragment;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        Log.d("SignIn_Check", result.toString());
        String success = result.optString("success");
        String message = result.optString("description");
        // Only a case-insensitive "true" proceeds; e.g. "TRUE" continues, while "false" or a
        // missing field takes the retry branch.
        if (success.equalsIgnoreCase("true"))
            resetCodeFragment.resetListener.resetPassword(
                    resetCodeFragment.contactData,
                    resetCodeFragment.code,
                    resetCodeFragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignUpActivity.SignUpType.EMAIL : SignUpActivity.SignUpType.MSISDN);
        else {
            // Each field is emptied and unfocused before the first regains focus, so entry
            // restarts at digit one.
            for (EditText digitField : new AppCompatEditText[]{
                    resetCodeFragment.codeDigit1, resetCodeFragment.codeDigit2,
                    resetCodeFragment.codeDigit3, resetCodeFragment.codeDigit4,
                    resetCodeFragment.codeDigit5, resetCodeFragment.codeDigit6}) {
                digitField.setText("");
                digitField.clearFocus();
            }
            if (resetCodeFragment.codeDigit1 != null) resetCodeFragment.codeDigit1.requestFocus();
            Toast.makeText(resetCodeFragment.getContext(), message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * After the toast the listener's back action leaves the code screen, whereas a rejected code
     * keeps the user here to retry.
     */
    @Override
    public void onError(VolleyError error) {
//Error Callback

        Toast toast = error.getMessage() != null ?
                Toast.makeText(resetCodeFragment.getContext(), error.getMessage(), Toast.LENGTH_LONG) :
                Toast.makeText(resetCodeFragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);

        toast.show();
        resetCodeFragment.resetListener.onBackPressed();
    }
}
