/*
 * Runs sign-in in one container, swapping SignInFragment, the e-mail fragment and the password
 * fragment as fragments report events through SignInEventListener. Google and Facebook logins
 * leave the app and return through onActivityResult: request code 1 goes to the Google path, any
 * other code to the Facebook CallbackManager registered in onCreate. The navigation_key extra
 * decides whether finishing the flow starts MainActivity or just returns to the caller. It also
 * picks the first value sent with analytics events.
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

import app.listeners2.FacebookSignInCallback;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.SignInFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.listener.SignInEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Arrays;

public class SignInActivity extends CoreActivity implements SignInEventListener {

  /**
   * Keeps the Google result apart from Facebook results in onActivityResult; SignUpActivity uses 2
   * for its own Google flow.
   */
  public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1;

  public CallbackManager callbackManager;
  public QualeBexSession session;
  public Fragment currentFragment;
  public UserController userController;
  /**
   * When true, onComplete only finishes, returning to whatever opened this screen.
   */
  public boolean navigationFlag;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

      // getResult throws ApiException when the Google flow fails or is cancelled, and the catch
      // below turns that into a server error toast.
      try {
        // Google Sign In was successful, authenticate with QualeBex.
        GoogleSignInAccount account = task.getResult(ApiException.class);

        // Without an ID token nothing is sent to the server and no message is shown; the token
        // exists only because signInWithGoogle asks for it with requestIdToken.
        if (account != null && account.getIdToken() != null) {
          userController.signInWithGoogle(account.getIdToken(), new GoogleSignInListener(this, account));
        }
      } catch (ApiException e) {
        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
      }
    } else {
      // Facebook results are forwarded here; callbackManager is created and registered in onCreate
      // before any login can start.
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);

    session = QualeBexSession.getInstance(this);
    userController = new UserController(this);
    callbackManager = CallbackManager.Factory.create();
    // A missing extra means false, so after a successful sign-in onComplete starts MainActivity.
    navigationFlag = getIntent().getBooleanExtra("navigation_key", false);

    // Registered before any fragment is shown, so the result of logInWithReadPermissions reaches
    // FacebookSignInCallback.
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookSignInCallback(this));

    showSignInFragment();
  }

  /************************************************************************
   ******************** Auxiliary methods *********************************
   ********************************************************************* */
  public static void openSignIn(Context context, boolean navigationFlag) {
    // The flag travels as the navigation_key extra read back in onCreate; SignUpActivity.signIn
    // passes the inverse of its own flag.
    Intent signIn = new Intent(context, SignInActivity.class);
    signIn.putExtra("navigation_key", navigationFlag);
    context.startActivity(signIn);
  }

  /**
   * The entry screen; onBackPressed also comes back here from the e-mail and password screens.
   */
  public final void showSignInFragment() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    currentFragment = new SignInFragment();

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "SignInFragment")
        .commit();
  }

  /************************************************************************
   ************************ SignInEventListener ***************************
   ********************************************************************* */
  @Override
  public void forgotEmailPassword(String email) {
    // Both reset paths give ResetPasswordActivity the entered value and its type, and leave this
    // activity open.
    ResetPasswordActivity.openResetPassword(ResetPasswordActivity.ResetType.EMAIL, email, this);
  }

  @Override
  public void forgotPhoneNumberPassword(String phoneNumber) {
    ResetPasswordActivity.openResetPassword(ResetPasswordActivity.ResetType.PHONE, phoneNumber, this);
  }

  @Override
  public void onBackPressed() {
    if (currentFragment instanceof SignInFragment) {
      finish();
    }

    showSignInFragment();
  }

  @Override
  public void onComplete() {
    // Example: opened with navigation_key true, a successful sign-in just closes this screen;
    // opened with false, MainActivity is started first.
    if (!navigationFlag) {
      startActivity(new Intent(this, MainActivity.class));
    }

    finish();
  }

  @Override
  public void onSkipButton() {
    startActivity(new Intent(this, MainActivity.class));

    finish();
  }

  @Override
  public void onStop() {
    super.onStop();

    // Called on every stop, including while the Google or Facebook login screens cover this
    // activity.
    cancelAllRequests();
  }

  /**
   * The first analytics argument is 1 when navigationFlag is false and 0 when it is true; the
   * e-mail or phone number is passed on as the tracking token.
   */
  @Override
  public void onTracking(String method, String mMsisdnORemail) {
    /* Analytics */
    ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(!navigationFlag ? 1 : 0, 4, method);
    ((MainAppLauncher) getApplicationContext()).getAnalytics().trackToken(mMsisdnORemail);
  }

  @Override
  public void signInWithEmail() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    currentFragment = new SignInWithEmailFragment();

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, currentFragment, "SignInWithEmailFragment")
        .commit();
  }

  @Override
  public void signInWithFacebook() {
    // The result comes back through onActivityResult to callbackManager and from there to
    // FacebookSignInCallback.
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
  }

  @Override
  public void signInWithGoogle() {
    // Asking for an ID token with the server client ID is what lets getIdToken return a value in
    // onActivityResult; without it the server call there is skipped.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(GCloudApp.getServerClientId(getContext()))
        .requestProfile()
        .requestId()
        .requestEmail()
        .build();

    GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);

    // The options Bundle is empty; only the request code matters, routing the result to the Google
    // branch of onActivityResult.
    ActivityCompat.startActivityForResult(this, signInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN, new Bundle());
  }

  @Override
  public void signInWithPassword(String email) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // currentFragment is not updated here, so when onBackPressed checks it, it still refers to the
    // screen shown before this one.
    Fragment fragment = new SignInWithPasswordFragment();

    Bundle bundle = new Bundle();
    // Same literal as SignUpActivity.DATA_KEY.
    bundle.putString("data.key", email);

    fragment.setArguments(bundle);

    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.activity_intro_container, fragment, "SignInWithPasswordFragment")
        .commit();
  }

  @Override
  public void signUp() {
    /* Analytics */
    ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(!navigationFlag ? 1 : 0, 5, "");

    // Sign-up opens with navigationFlag false, and this activity finishes so only the sign-up
    // screen remains.
    SignUpActivity.openSignUp(this, false);

    finish();
  }

}
