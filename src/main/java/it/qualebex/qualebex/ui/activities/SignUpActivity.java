/*
 * Runs registration in one container, moving through the sign-up fragments as they call
 * SignUpEventListener methods, then hands off to ProfileActivity. Each step's arguments carry the
 * values gathered so far: contact data and SignUpType, then a pin, then a password. Google and
 * Facebook registration return through onActivityResult, split by request code 2. An already
 * logged-in session skips the flow and opens MainActivity. navigationFlag defaults to true here;
 * it is passed to the first fragment and to ProfileActivity and picks analytics values.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.listeners2.FacebookSignUpCallback;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.SignUpEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Arrays;

public class SignUpActivity extends CoreActivity implements SignUpEventListener {

  /**
   * Argument keys shared with the fragments created below; DATA_TYPE holds a SignUpType name, so
   * SignUpType.valueOf can turn it back.
   */
  public static final String DATA_KEY = "data.key";
  public static final String DATA_TYPE = "data.type.key";
  public static final String PASSWD_KEY = "pass.key";
  public static final String PIN_KEY = "pin.key";
  /**
   * Differs from SignInActivity's 1, so each activity handles only its own Google result.
   */
  public static final int REQUEST_CODE_GOOGLE_SIGN_UP = 2;

  public static final String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
  public static final String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";

  /**
   * name() of these constants is what gets stored under DATA_TYPE.
   */
  public enum SignUpType {
    EMAIL,
    MSISDN,
    FACEBOOK,
    GOOGLE
  }

  public CallbackManager callbackManager;
  public QualeBexSession session;
  public Fragment currentFragment;
  public UserController userController;
  public boolean navigationFlag;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_GOOGLE_SIGN_UP) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      try {
        // Google Sign In was successful, authenticate with QualeBex.
        GoogleSignInAccount account = task.getResult(ApiException.class);

        if (account != null && account.getIdToken() != null) {
          // The same signInWithGoogle server call as in SignInActivity, but GoogleSignUpListener
          // handles the reply.
          this.userController.signInWithGoogle(account.getIdToken(), new GoogleSignUpListener(this, account));
        }
      } catch (ApiException e) {
        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
      }
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    session = QualeBexSession.getInstance(SignUpActivity.this);
    session = QualeBexSession.getInstance(this);
    userController = new UserController(this);
    callbackManager = CallbackManager.Factory.create();
    // Unlike SignInActivity, a missing extra means true.
    navigationFlag = getIntent().getBooleanExtra("navigation_key", true);

    LoginManager.getInstance().registerCallback(callbackManager, new FacebookSignUpCallback(this));

    // Checked after the Facebook callback is registered and before any fragment is added, so a
    // logged-in user never sees the sign-up screens.
    if (session.isLoggedIn()) {
      startActivity(new Intent(this, MainActivity.class));

      finish();
    } else {
      showSignUpFragment();
    }
  }

  /************************************************************************
   ******************** Auxiliary methods *********************************
   ********************************************************************* */
  public static void openSignUp(Context context, boolean navigationFlag) {
    Intent signUP = new Intent(context, SignUpActivity.class);
    signUP.putExtra("navigation_key", navigationFlag);
    context.startActivity(signUP);
  }

  public final void showSignUpFragment() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    currentFragment = new SignUpFragment();

    Bundle bundle = new Bundle();
    // SignUpFragment gets the flag as its own navigation_key argument.
    bundle.putBoolean("navigation_key", navigationFlag);

    currentFragment.setArguments(bundle);

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "SignUpFragment")
        .commit();
  }

  /************************************************************************
   ************************* SignUpEventListener **************************
   ********************************************************************* */
  @Override
  public void createPassword(String data, String pin, SignUpType signUpType) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    currentFragment = new CreatePasswordFragment();

    Bundle bundle = new Bundle();
    bundle.putString(DATA_KEY, data);
    bundle.putString(PIN_KEY, pin);
    // Example: a phone sign-up stores "MSISDN" under data.type.key.
    bundle.putString(DATA_TYPE, signUpType.name());

    currentFragment.setArguments(bundle);

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "CreatePasswordFragment")
        .commit();
  }

  @Override
  public void editProfile(String data, String pin, String password, SignUpType signUpType) {
    // Hands over every collected value plus navigationFlag; this activity then finishes, so going
    // back from the profile does not return to the password step.
    ProfileActivity.openProfile(this, data, pin, password, signUpType, navigationFlag);

    finish();
  }

  @Override
  public void onBackPressed() {
    if (currentFragment instanceof SignUpFragment) {
      finish();
    }

    showSignUpFragment();
  }

  @Override
  public void onSkipButton() {
    // The skip is tracked only when navigationFlag is true; MainActivity opens either way.
    if (navigationFlag) {
      ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(0, 6, "");
    }
    
    startActivity(new Intent(this, MainActivity.class));

    finish();
  }

  @Override
  public void signIn() {
    /* Analytics */
    ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(!navigationFlag ? 1 : 0, 4, "login_manual");

    // The flag is inverted: with the default true here, SignInActivity gets false and starts
    // MainActivity after sign-in.
    SignInActivity.openSignIn(this, !navigationFlag);

    finish();
  }

  @Override
  public void signUpWithEmail() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    currentFragment = new SignUpWithEmailFragment();

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "SignUpWithEmailFragment")
        .commit();
  }

  @Override
  public void signUpWithFacebook() {
    // Results reach FacebookSignUpCallback through callbackManager in onActivityResult.
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
  }

  @Override
  public void signUpWithGoogle() {
    // onActivityResult needs the ID token requested here and skips the server call when it is
    // null.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(GCloudApp.getServerClientId(getContext()))
        .requestProfile()
        .requestId()
        .requestEmail()
        .build();

    GoogleSignInClient signUpClient = GoogleSignIn.getClient(this, gso);

    ActivityCompat.startActivityForResult(this, signUpClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_UP, new Bundle());
  }

  @Override
  public void userGeneratedCode(String data, SignUpType signUpType) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // The user code step gets the contact data and its type under DATA_KEY and DATA_TYPE; the pin
    // is added at the next step, createPassword.
    currentFragment = new SignUpUserCodeFragment();

    Bundle bundle = new Bundle();
    bundle.putString(DATA_KEY, data);
    bundle.putString(DATA_TYPE, signUpType.name());

    currentFragment.setArguments(bundle);

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "SignUpUserCodeFragment")
        .commit();
  }

  /**
   * Static helper for callbacks that hold this activity; the first argument is 0 when
   * navigationFlag is true and 1 when false, the same mapping as SignInActivity.onTracking.
   */
  public static void trackSignUpEvent(SignUpActivity signUpActivity, String method, String token) {
    /* Analytics */
    ((MainAppLauncher) signUpActivity.getApplicationContext()).getAnalytics().trackEvent(signUpActivity.navigationFlag ? 0 : 1, 4, method);
    ((MainAppLauncher) signUpActivity.getApplicationContext()).getAnalytics().trackToken(token);
  }

}
