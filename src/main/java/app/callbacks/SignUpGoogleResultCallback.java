/*
 * Receives the Google sign-in activity result and pre-fills the sign-up profile form from the
 * returned account. It sets the email, splits the display name into first and last name, locks the
 * name fields that got a value, and loads the account photo into the masked profile image,
 * recording the returned path. A sign-in failure reported by the task shows a server-error toast
 * instead.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class SignUpGoogleResultCallback implements ActivityResultCallback {

    public final SignUpProfileFragment fragment;

    public SignUpGoogleResultCallback(SignUpProfileFragment signUpProfileFragment) {
        this.fragment = signUpProfileFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        SignUpProfileFragment signUpProfileFragment = this.fragment;
        ActivityResult activityResult = (ActivityResult) obj;
        // A cancelled sign-in leaves the form untouched.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // The Task wraps the returned intent; getResult(ApiException.class) rethrows a failed
            // sign-in as ApiException, which the catch turns into the toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
            try {
                GoogleSignInAccount result = task.getResult(ApiException.class);
                if (result != null) {
                    signUpProfileFragment.selectedCountry = result.getIdToken();
                    signUpProfileFragment.emailInput.setText(result.getEmail());
                    if (result.getDisplayName() != null) {
                        try {
                            // Only the first two space-separated words are used, so "A B C" yields
                            // first "A" and last "B"; a single word fills only the first-name
                            // field.
                            String[] strArr = result.getDisplayName().split(" ");
                            if (strArr.length > 1) {
                                signUpProfileFragment.firstNameInput.setText(strArr[0]);
                                signUpProfileFragment.lastNameInput.setText(strArr[1]);
                            } else {
                                signUpProfileFragment.firstNameInput.setText(result.getDisplayName());
                            }
                        } catch (Exception e) {
                            // Any failure while splitting falls back to putting the whole display
                            // name in the first-name field.
                            signUpProfileFragment.firstNameInput.setText(result.getDisplayName());
                        }
                        // Filled fields are disabled and empty ones stay editable; this runs only
                        // when a display name exists, so without one both fields keep their
                        // earlier enabled state.
                        EditText editText = signUpProfileFragment.firstNameInput;
                        editText.setEnabled(editText.getText().toString().isEmpty());
                        EditText editText2 = signUpProfileFragment.lastNameInput;
                        editText2.setEnabled(editText2.getText().toString().isEmpty());
                    }
                    if (result.getPhotoUrl() != null) {
                        // The image is loaded into the masked profile view using two drawable
                        // resources, and the value returned by the loader is kept in imagePath.
                        signUpProfileFragment.imagePath = ImageLoader.loadUrlToFileWithMask(result.getPhotoUrl().toString(), signUpProfileFragment.profileImage.getContext(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) signUpProfileFragment.profileImage);
                        // The placeholder is hidden once the account photo is being loaded.
                        signUpProfileFragment.profilePlaceholderName.setVisibility(View.GONE);
                    } else {
                        // Without a photo the name placeholder is made visible again, even if an
                        // earlier result had hidden it.
                        signUpProfileFragment.profilePlaceholderName.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ApiException e) {
                Toast.makeText(signUpProfileFragment.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
