/*
 * Runs the password reset flow as a series of fragments swapped into one container. It starts on
 * the email or phone entry step chosen by the RESET_TYPE extra. It moves to the code step when a
 * fragment reports a generated code, then to the new-password step, and finally hands off to
 * sign-in. The fragments drive each step through the ResetPasswordEventListener callbacks
 * implemented here, and every step hides the action bar.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ResetPassword;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.network.uielements.CoreActivity;

public class ResetPasswordActivity extends CoreActivity implements ResetPasswordEventListener {

    public static String RESET_TYPE = "RESET_TYPE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);


        // Enum deserialization yields the same constant, so the identity check matches. Any value
        // other than EMAIL opens the phone step.
        if (getIntent().getExtras().get(RESET_TYPE) == ResetType.EMAIL) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            final Fragment fragment = new EmailResetPasswordFragment();
            // On recreation the fragment manager restores the current step itself, so replacing it
            // here would send the user back to the first screen.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, fragment, "EMAIL_RESET_PASSWORD_FRAGMENT").commit();
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            final Fragment fragment = new PhoneResetPasswordFragment();
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, fragment, "PHONE_RESET_PASSWORD_FRAGMENT").commit();
            }
        }

        getIntent().getStringExtra("data.key");
    }

    /**
     * The phone number travels under "data.key" and the type under RESET_TYPE.
     */
    public static void openResetPassword(ResetType type, String phoneNumber, Context context) {
        Intent resetPassword = new Intent(context, ResetPasswordActivity.class);
        resetPassword.putExtra("data.key", phoneNumber);
        resetPassword.putExtra(RESET_TYPE, type);

        context.startActivity(resetPassword);
    }

    @Override
    public void emailUserGeneratedCode(String email) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Fragment fragment = ResetUserCodeFragment.getInstance(ResetType.EMAIL, email);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, fragment, "EMAIL_RESET_USER_CODE_FRAGMENT").commit();
    }

    /**
     * Finishes the whole flow at once instead of stepping back, since none of the steps is added
     * to a back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void phoneUserGeneratedCode(String phoneNumber) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final Fragment fragment = ResetUserCodeFragment.getInstance(ResetType.PHONE, phoneNumber);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, fragment, "PHONE_RESET_USER_CODE_FRAGMENT").commit();
    }

    @Override
    public void onPhoneSelection(ResetPassword resetPassword) {
        // The code is sent to the prefix digits followed by the number.
        phoneUserGeneratedCode(resetPassword.getPrefix() + resetPassword.getPhoneNumber());
    }

    @Override
    public void resetPassword(String data, String pin, SignUpActivity.SignUpType signUpType) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final Fragment fragment = new ResetPasswordFragment();
        final Bundle dataBundle = new Bundle();
        // The new-password fragment receives the sign-up type by enum name, the pin, and the email
        // or phone it applies to.
        dataBundle.putString("data.type.key", signUpType.name());
        dataBundle.putString("pin.key", pin);
        dataBundle.putString("data.key", data);
        fragment.setArguments(dataBundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.activity_intro_container, fragment, "RESET_PASSWORD_FRAGMENT").commit();
    }

    @Override
    public void signIn() {
        // Sign-in opens with false, and finishing here keeps the reset flow off the back stack.
        SignInActivity.openSignIn(this, false);
        finish();

    }

    /**
     * Picks the starting step and tells the code-entry fragment which channel the code was sent
     * to.
     */
    public enum ResetType {
        EMAIL,
        PHONE
    }

}
