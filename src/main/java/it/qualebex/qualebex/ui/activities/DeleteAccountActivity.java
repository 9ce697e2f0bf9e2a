/*
 * Sets up the deletion screen: the toolbar, an optional password field, a touch-blocking progress
 * overlay and the confirm button, whose click goes to ViewClickDispatcher. The public fields keep
 * the controller, the session and the account data that the listeners given this activity can
 * read, plus whether the password field is empty. hideKeyboard closes the keyboard that the
 * password field raises.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.uxcam.UXCam;

import app.listeners2.TouchActionListener;
import app.ui.listeners.ViewClickDispatcher;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Account deletion. Accounts with a password confirm it; the delete button asks for a last
 * confirmation (ViewClickDispatcher case 2), then the account is deleted through UserController
 * (ChannelDeleteTagClickListener case 1) and DeleteAccountResponse wipes the session.
 */
public class DeleteAccountActivity extends CoreActivity {

    public static final int DEFAULT_VALUE = 0;

    public UserController userController;
    public QualeBexSession session;

    public String loginType;
    public String userName;
    public boolean hasPassword;
    /**
     * Starts true to match the field's empty start and is refreshed after every edit, so it tells
     * whether the field currently holds text.
     */
    public boolean passwordEmpty = true;

    public EditText passwordField;
    public View progressContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeleteAccountActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_account);

        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) {
            toolbar.showBack().setTitle(R.string.account_delete_btn, CNToolbar.GRAVITY_CENTER);
        }

        userController = new UserController(this);
        session = QualeBexSession.getInstance(this);

        // The account is read once: the server needs its login type and user name.
        UserModel user = session.getUser();
        // session.getUser() must return a user here; a null throws before the screen finishes
        // setting up.
        loginType = user.getType();
        userName = user.getUserName();
        hasPassword = user.isHasPassword();

        passwordField = findViewById(R.id.delete_account_password);
        // Accounts without a password hide the whole container, but the field and its watcher
        // still exist, so passwordEmpty stays true for them.
        if (!hasPassword) {
            findViewById(R.id.delete_account_password_container).setVisibility(View.GONE);
        }
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                passwordEmpty = s.length() == 0;
            }
        });

        progressContainer = findViewById(R.id.delete_account_progress_container);
        // Touches are swallowed while the request runs.
        progressContainer.setOnTouchListener(new TouchActionListener(this, 0));

        findViewById(R.id.delete_account_confirm_btn).setOnClickListener(new ViewClickDispatcher(this, 2));

        UXCam.tagScreenName("Delete Account");
        // The cast needs MainAppLauncher as the application class; UXCam and the app's analytics
        // get the same screen name.
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Delete Account");
    }

    public void hideKeyboard() {
        // getSystemService can return null, so the keyboard is only hidden when the manager
        // exists, using the password field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        }
    }
}
