/*
 * Hosts a profile flow in a single container view, choosing the edit-profile screen or the sign-up
 * profile screen from the launching intent's extras, which the static editProfile and openProfile
 * helpers build. The fragment fields also act as state: which of them are non-null decides what
 * the back button does and which fragments receive picked-image results. The navigationEnabled
 * flag read at creation is passed on to later fragments, to sign-in and to the analytics mode
 * argument. Fragment callbacks through ProfileEventListener move the flow to thank-you, user
 * profile, sign-in or the main screen.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;

import app.listeners2.ProfileDialogListener;

/**
 * Activity that hosts the sign-up profile, user profile and thank-you fragments.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ProfileActivity extends PermissionsActivity implements ProfileEventListener {

    public final static String PROFILE_KEY = "profile.key";
    public static final String NAVIGATION_KEY = "navigation_key";
    // Set only on the sign-up path in onCreate; when it stays null, onBackPressed treats the
    // screen as edit-profile.
    public SignUpProfileFragment signUpProfileFragment;
    // Copied from the NAVIGATION_KEY extra in onCreate and reused by signIn, onTracking and
    // showThankYouPage.
    public boolean navigationEnabled;
    // Becomes non-null once showThankYouPage runs, which changes back-button behaviour from the
    // confirmation dialog to re-showing the thank-you page.
    public ProfileThankYouFragment profileThankYouFragment;
    public UserProfileFragment userProfileFragment;

    @Override
    public void onBackPressed() {
        // No sign-up fragment means the edit-profile path, so back leaves to MainActivity and
        // closes this activity instead of popping fragments.
        if (signUpProfileFragment == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (profileThankYouFragment == null) {
                showDialog(null, getString(R.string.sign_in_dialog_title), null, getString(R.string.sign_in_dialog_confirm),
                        getString(R.string.sign_in_dialog_dismiss), new ProfileDialogListener(this));
            } else {
                // The thank-you page is already reached, so back replaces the container with a
                // fresh thank-you fragment rather than returning to the sign-up form.
                showThankYouPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Bundle bundle = getIntent().getExtras();
        // Extras from editProfile carry only PROFILE_KEY, so on that path NAVIGATION_KEY reads as
        // false.
        boolean editProfile = bundle.getBoolean(PROFILE_KEY, false);
        // The chained assignment fills both the field, used by later callbacks, and a local used
        // for the rest of this method.
        boolean navigationEnabled = this.navigationEnabled = bundle.getBoolean(NAVIGATION_KEY);

        if (editProfile){
            showUserProfileFragment(true, navigationEnabled);
        }else {

            // The type travels as its enum name, written by openProfile with name(), so valueOf
            // restores the same constant.
            SignUpActivity.SignUpType signUpType = SignUpActivity.SignUpType.valueOf(bundle.getString("data.type.key"));
            String data = bundle.getString("data.key");
            String pin = bundle.getString("pin.key");
            String pass = bundle.getString("pass.key");
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();

            if (getContext() != null) {
                QualeBexWebAnalytics analytics = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
                // The mode is the inverse of the flag: navigation disabled gives 1, enabled gives
                // 0; onTracking uses the same mapping.
                int eventTrackingMode = !navigationEnabled ? 1 : 0;
                String eventValue = "";
                // A sign-up type not listed here leaves eventValue at its initial value.
                switch (signUpType) {
                    case EMAIL:
                        eventValue = "e_mail";
                        break;
                    case MSISDN:
                        eventValue = "msisdn";
                        break;
                    case FACEBOOK:
                        eventValue = "oauth_facebook";
                        break;
                    case GOOGLE:
                        eventValue = "oauth_google";
                        break;
                }
                analytics.trackEvent(eventTrackingMode, 7, eventValue);
            }

            signUpProfileFragment = new SignUpProfileFragment();
            // Re-packs the launch extras under the same keys so the sign-up fragment reads them as
            // its arguments.
            Bundle dataBundle = new Bundle();
            // Data can be email or phone number
            dataBundle.putString("data.key", data);
            dataBundle.putString("pass.key", pass);
            dataBundle.putString("pin.key", pin);
            dataBundle.putString("data.type.key", signUpType.name());
            signUpProfileFragment.setArguments(dataBundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_intro_container, signUpProfileFragment, "SignUpProfileFragment");
            transaction.commit();
        }
    }

    // Launches without NAVIGATION_KEY or sign-up data, so onCreate takes the edit-profile branch
    // only.
    public static void editProfile(Context context) {
        Intent editProfileIntent = new Intent(context, ProfileActivity.class);
        editProfileIntent.putExtra(PROFILE_KEY, true);
        context.startActivity(editProfileIntent);
    }

    // The sms argument is stored under the pin key, which onCreate passes on to the sign-up
    // fragment as the pin.
    public static void openProfile(Context context, String data, String sms, String pass,
                                   SignUpActivity.SignUpType signUpType, boolean navigationEnabled) {
        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra("data.key", data);
        profileIntent.putExtra("pin.key", sms);
        profileIntent.putExtra("pass.key", pass);
        profileIntent.putExtra(PROFILE_KEY, false);
        profileIntent.putExtra("data.type.key", signUpType.name());
        profileIntent.putExtra(NAVIGATION_KEY, navigationEnabled);
        context.startActivity(profileIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither fragment is notified.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picked from gallery
                case 0:
                    // Each fragment that has been created gets the result; on the edit path only
                    // userProfileFragment exists, on the sign-up path at least the sign-up one.
                    if (signUpProfileFragment != null) {
                        signUpProfileFragment.photoPicker(data);
                    }
                    if (userProfileFragment != null) {
                        userProfileFragment.photoPicker(data);
                    }
                    break;
                // Captured with the camera
                case 1:
                    if (signUpProfileFragment != null) {
                        signUpProfileFragment.captureImage();
                    }
                    if (userProfileFragment != null) {
                        userProfileFragment.captureImage();
                    }
                    break;
                // Avatar chosen
                case 103:
                    if (signUpProfileFragment != null) {
                        signUpProfileFragment.selectAvatar(data);
                    }
                    if (userProfileFragment != null) {
                        userProfileFragment.selectAvatar(data);
                    }
                    break;
            }
        }
    }

    @Override
    public void signIn() {
        // Forwards the current navigation flag so sign-in keeps the same navigation mode, then
        // removes this screen from the back stack.
        SignInActivity.openSignIn(this, navigationEnabled);
        finish();
    }

    @Override
    public void onSkipButton() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // Sends the category as an event with action code 8 and the label separately as a token, using
    // the same inverted mode as onCreate.
    @Override
    public void onTracking(String category, String label) {
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(!navigationEnabled ? 1 : 0, 8, category);
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackToken(label);
    }

    @Override
    public void showThankYouPage() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Storing the new fragment in the field is what makes onBackPressed re-show this page
        // instead of the dialog.
        profileThankYouFragment = new ProfileThankYouFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean(NAVIGATION_KEY, navigationEnabled);
        profileThankYouFragment.setArguments(dataBundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_intro_container, profileThankYouFragment, "ProfileThankYouFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void showUserProfileFragment(boolean editProfile, boolean navigationMode) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Stored so onActivityResult can forward image results to this fragment; the editProfile
        // and navigationMode flags reach it as arguments.
        userProfileFragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PROFILE_KEY, editProfile);
        bundle.putBoolean(NAVIGATION_KEY, navigationMode);
        userProfileFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_intro_container, userProfileFragment, "UserProfileFragment");
        fragmentTransaction.commit();
    }
}
