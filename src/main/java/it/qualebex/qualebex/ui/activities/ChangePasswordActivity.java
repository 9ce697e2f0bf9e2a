/*
 * Lets the user set or change their password. onCreate reads from the session whether the user
 * already has one, and hides the old-password field when they do not. A watcher on the
 * confirmation field recolours two check icons and the confirm button as the text meets the rules.
 * Tapping confirm reruns the checks in order and toasts the first failure. When all checks pass,
 * it opens a progress dialog and sends the three values through UserCtrl, with a
 * PasswordChangeResponse holding the activity and the dialog.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.uxcam.UXCam;

import app.listeners2.PasswordChangeResponse;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreActivity;

import java.util.HashMap;

public class ChangePasswordActivity extends CoreActivity implements View.OnClickListener {

    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public QualeBexTextView confirmButton;

    /**
     * Decides whether the old password must be checked. onCreate also uses it to hide that field
     * when the user has no password yet.
     */
    public boolean hasPassword;
    public UserCtrl userCtrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The id check limits the work to the confirm button; any other view using this listener
        // is ignored.
        if (v.getId() == this.confirmButton.getId()) {
            String oldPassword = this.oldPasswordField.getText().toString();
            String newPassword = this.newPasswordField.getText().toString();
            String newPassword2 = this.confirmPasswordField.getText().toString();

            int messageId;
            // Checks stop at the first failure. With hasPassword true and an old password of "abc"
            // (3 characters), the toast is insert_old_valid_password even if the new fields are
            // also wrong. With hasPassword false, the hidden old field is skipped here but its
            // text is still sent as password_old.
            if (this.hasPassword && oldPassword.length() < 8) {
                messageId = R.string.insert_old_valid_password;
            } else if (newPassword.length() < 8 || !RegexUtil.isValidPassword(newPassword)) {
                messageId = R.string.insert_valid_password;
            } else if (!newPassword2.equals(newPassword)) {
                messageId = R.string.not_equals_password;
            } else {
                // An indeterminate dialog with an empty title. It goes to PasswordChangeResponse
                // together with the activity, which leaves closing it to that callback.
                ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
                // The server receives three keys: the old password, the new password and its
                // confirmation, all as typed.
                HashMap params = new HashMap();
                params.put("password_old", oldPassword);
                params.put("password", newPassword);
                params.put("password2", newPassword2);
                this.userCtrl.changePassword(params, new PasswordChangeResponse(this, dialog));
                // Returns so the toast below runs only on the failure branches, the only ones that
                // assign messageId.
                return;
            }
            showToast(messageId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        CNToolbar.build(this).showBack().setTitle(R.string.change_password, CNToolbar.GRAVITY_CENTER);

        this.userCtrl = new UserCtrl(this);
        // This chain assumes the session already holds a user; it is read once, so later session
        // changes are not seen by this screen.
        this.hasPassword = this.userCtrl.getSession().getUser().isHasPassword();

        this.oldPasswordField = findViewById(R.id.change_old_password);
        if (!this.hasPassword) {
            findViewById(R.id.change_old_password_container).setVisibility(View.GONE);
        }

        this.newPasswordField = findViewById(R.id.change_password_1);
        this.confirmPasswordField = findViewById(R.id.change_password_2);

        this.confirmButton = findViewById(R.id.change_password_confirm_btn);
        this.confirmButton.setOnClickListener(this);

        // createFromAsset throws if the font file is missing from the assets.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.otf");

        this.oldPasswordField.setTypeface(typeface);
        this.newPasswordField.setTypeface(typeface);
        this.confirmPasswordField.setTypeface(typeface);

        LinearLayout confirmContainer = findViewById(R.id.change_password_confirm_btn_container);
        // Same view id as confirmButton, so this is the same view under a local final name that
        // the watcher can capture.
        QualeBexTextView confirmBtn = findViewById(R.id.change_password_confirm_btn);
        ImageView checkIcon1 = findViewById(R.id.change_password_check_icon_1);
        ImageView checkIcon2 = findViewById(R.id.change_password_check_icon_2);

        this.confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only the confirmation field is watched. Editing the new-password field alone
                // does not refresh the icons or button until the confirmation text changes.
                String confirmPayload = s.toString();
                // Icon 1 tracks length only and icon 2 tracks the pattern only. For example, eight
                // characters that fail the pattern light icon 1 and leave icon 2 grey.
                checkIcon1.setColorFilter(confirmPayload.length() >= 8 ?
                        ContextCompat.getColor(getContext(), R.color.light_blue) :
                        ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));

                checkIcon2.setColorFilter(RegexUtil.isValidPassword(confirmPayload) ?
                        ContextCompat.getColor(getContext(), R.color.light_blue) :
                        ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));

                // The button looks active only when the confirmation meets the same three rules
                // onClick checks for the new password. This is appearance only: the click listener
                // stays attached, and onClick validates again on every tap.
                if (confirmPayload.length() < 8 || !RegexUtil.isValidPassword(confirmPayload) ||
                        !newPasswordField.getText().toString().equals(confirmPayload)) {
                    confirmBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonDeactivatedTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_deactivated));
                } else {
                    confirmBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.buttonActiveTextColor));
                    confirmContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_active));
                }
            }
        });

        UXCam.tagScreenName("Change Password");
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Change Password");
    }

    public final void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}
