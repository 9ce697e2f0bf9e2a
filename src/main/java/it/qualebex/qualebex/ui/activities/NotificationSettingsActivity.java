/*
 * Shows and edits three notification settings: the push master switch, a dependent second switch
 * and a newsletter checkbox for logged-in users. onCreate sets each row's first state before
 * attaching this activity as the change listener. Each later change goes to onUserRowViewChanged,
 * which calls the matching PushNotificationCtrl method. The dependent row can only be used while
 * push is enabled, and updateSwitchStates keeps it in step. A shared indeterminate ProgressDialog
 * is shown for preference loads and switch changes.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import app.listeners.NavigationClickListener;

import app.listeners2.NotificationCheckBoxResponse;
import app.listeners2.NotificationSettingsLoadResponse;
import app.listeners2.NotificationSettingsResponseListener;
import app.listeners2.NotificationToggleResponse;

public class NotificationSettingsActivity extends CoreActivity implements UserRowView.OnUserRowViewChanged {

    public static final int DEFAULT_VALUE;
    public UserRowView globalNotificationRow;
    public UserRowView todayNotificationRow;
    public UserRowView newsLetterRow;
    public PushNotificationCtrl pushNotificationCtrl;
    public QualeBexSession session;
    public ProgressDialog progressDialog;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        // The controller and session must exist before the rows are set up, because the visibility
        // and initial switch state below read them.
        pushNotificationCtrl = new PushNotificationCtrl(this);
        session = QualeBexSession.getInstance(this);

        new HistoryCtrl(this).sendHistory(null);

        globalNotificationRow = (UserRowView) findViewById(R.id.notification_global);
        todayNotificationRow = (UserRowView) findViewById(R.id.notification_today);
        newsLetterRow = (UserRowView) findViewById(R.id.news_letter);

        findViewById(R.id.notification_system).setOnClickListener(new NavigationClickListener(this, 1));

        // Guests do not see the newsletter row; it is still set up and given a listener below.
        if (!session.isLoggedIn()) {
            newsLetterRow.setVisibility(View.GONE);
        }

        CNToolbar.build(this).setTitle(R.string.notifications, CNToolbar.GRAVITY_CENTER).showBack();

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);

        // All initial values are set before the listeners at 268 are attached, so they never reach
        // onUserRowViewChanged and trigger server calls.
        newsLetterRow.setChekBoxEnabled(false);
        globalNotificationRow.setSwitchChecked(pushNotificationCtrl.isEnabled());
        loadNotificationPreferences();
        pushNotificationCtrl.getNewsLetter(new NotificationSettingsResponseListener(this));

        globalNotificationRow.setCheckBoxOnChange(this);
        todayNotificationRow.setCheckBoxOnChange(this);
        newsLetterRow.setCheckBoxOnChange(this);

        //Analytics
        UXCam.tagScreenName("Notification Settings");
        ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Notification Settings");
    }

    public static void start(final Context context) {
        context.startActivity(new Intent(context, NotificationSettingsActivity.class));
    }

    /**
     * With push enabled, shows the dialog and fetches preferences, updating the rows only on
     * success; with push disabled, updates the rows at once from local state. The return value
     * only reports whether push was enabled.
     */
    public final boolean loadNotificationPreferences() {
        if (pushNotificationCtrl.isEnabled()) {
            progressDialog.setMessage(getString(R.string.loading_n_pref));
            progressDialog.show();
            pushNotificationCtrl.fetchNotificationPreferences(new CoreController.ParsedResponse<Void>() {

                @Override
                public void onSuccess(Void response) {
                    updateSwitchStates();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(String errorMessage) {
                    progressDialog.dismiss();
                }
            });
        } else {
            updateSwitchStates();
        }
        return pushNotificationCtrl.isEnabled();
    }

    /**
     * The second row is enabled and fully opaque only while push is enabled, otherwise disabled at
     * half alpha; when enabled, its switch shows isGlobalEnabled.
     */
    public final void updateSwitchStates() {
        todayNotificationRow.setChekBoxEnabled(pushNotificationCtrl.isEnabled());
        todayNotificationRow.setAlpha(pushNotificationCtrl.isEnabled() ? 1.0f : 0.5f);
        if (pushNotificationCtrl.isEnabled()) {
            todayNotificationRow.setSwitchChecked(pushNotificationCtrl.isGlobalEnabled());
        } else {
            // Detach the listener so unchecking the switch does not fire a change
            todayNotificationRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);

            todayNotificationRow.setSwitchChecked(false);

            todayNotificationRow.setCheckBoxOnChange(this);
        }
    }

    /**
     * Reuses the single dialog, choosing the enabling or disabling message from the new checked
     * state.
     */
    public final void showProgress(boolean active) {
        progressDialog.setMessage(
                getString(active ? R.string.enabling_notif : R.string.disabling_notif));
        progressDialog.show();
    }

    @Override
    public void onUserRowViewChanged(UserRowView rowView, CompoundButton buttonView, boolean checked) {
        // Dispatches by row id: the master switch enables or disables push, the second row changes
        // the global flag, and the newsletter row sends a status.
        switch (rowView.getId()) {
            case R.id.notification_global:
                showProgress(checked);
                NotificationToggleResponse response = new NotificationToggleResponse(this, checked);
                if (checked) {
                    pushNotificationCtrl.enableNotifications(response);
                } else {
                    pushNotificationCtrl.disableNotifications(response);
                }
                break;
            case R.id.notification_today:
                showProgress(checked);
                pushNotificationCtrl.enableGlobalNotifications(checked, new NotificationSettingsLoadResponse(this));
                break;
            case R.id.news_letter:
                // The newsletter status is sent as 1 when checked and 0 when not, with no progress
                // dialog.
                int status = (checked) ? 1 : 0;

                pushNotificationCtrl.setNewsLetter(status, new NotificationCheckBoxResponse(this));
                break;
        }
    }

    /**
     * Runs on every resume, including right after onCreate, so first display records both this
     * screen name and the one tracked in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Notification");
    }

}
