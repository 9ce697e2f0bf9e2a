/*
 * Builds the menu and settings screen. onCreateView inflates the layout and stores the rows and
 * sections in fields. It attaches a click listener object, which receives this fragment, to each
 * row, and tags the screen for UXCam and app analytics. Everything that depends on the session is
 * applied in refreshViews, which onResume runs, so login state and user details are redrawn each
 * time the screen comes back. onAttach picks up the host as the event listener, creates the
 * CityHelper, and sends history through HistoryCtrl. showProfileDialog builds a confirmation
 * dialog whose confirm button goes to LogoutConfirmClickListener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks.SettingsAvatarLoadListener;
import app.clicklisteners.MultiActionClickListener;
import app.comments.listeners.ActionClickListener;
import app.feed.menus.LogoutConfirmClickListener;
import app.listeners.ArticleClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.listeners.DispatchClickListener2;
import app.listeners.MultiActionClickListener2;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.NavigationClickListener2;
import app.listeners.SelectionClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsClickListener2;
import app.listeners2.ClickActionListener;
import app.ui.listeners.ClickActionDispatcher;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.EventMapClickListener;
import app.ui.listeners.SecondaryClickDispatcher;
import app.ui.listeners.ViewClickDispatcher;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.HistoryCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.listener.SettingsFragmentEventListener;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Screen containing navigation choices and user basic settings
 */
public class SettingsFragment extends CoreFragment {

    public static final int SIGN_OUT_ACTION_RESULT = 1023;

    /**
     * Kept if it was already set before attaching; otherwise taken from the host context, or left
     * null when the host does not implement the interface.
     */
    public SettingsFragmentEventListener     listener;
    /**
     * Created in onAttach; refreshViews uses it to compare provinces.
     */
    public CityHelper                        cityHelper;
    public QualeBexTextView                  usernameView;
    /**
     * Set in onCreateView; refreshViews and openPublicProfile read it, so they depend on the view
     * having been created first.
     */
    public QualeBexSession                   session;
    public AppCompatImageView                avatarView;
    public UserRowView                       newsFromRow;
    public UserRowView                       usersFromRow;
    public UserRowView                       accountRow;
    public UserRowView                       changePasswordRow;
    public UserRowView                       followUsersRow;
    public View                              logoutSection;
    public View                              loggedSection;
    public View                              loggedOutView;
    public View                              userFollowSection;
    public View                              loggedInView;
    public View                              progressContainer;
    public GuestSessionCtrl                  guestSessionCtrl;
    public View                              rootView;
    public QualeBexTextView                  placeholderNameView;


    /**
     * Static and given the fragment, whose context and inflater build the dialog. The dismiss
     * button goes to ClickActionDispatcher with the dialog, and the confirm button to
     * LogoutConfirmClickListener with both the fragment and the dialog.
     */
    public static void showProfileDialog(final SettingsFragment fragment) {

        final AlertDialog dialog = new AlertDialog.Builder(fragment.getContext()).create();

        // The dialog is shown before its window content is set. An AlertDialog installs its
        // standard layout when it is first shown, and that would overwrite a view set earlier.
        dialog.show();

        // Inflated with no parent, since the view is handed straight to the dialog window.
        View view = fragment.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);

        dialog.getWindow().setContentView(view);

        final LinearLayout dismissBtn = (LinearLayout) view.findViewById(R.id.user_dialog_dismiss_btn);
        dismissBtn.setOnClickListener(new ClickActionDispatcher(dialog, 5));

        final LinearLayout confirmBtn = (LinearLayout) view.findViewById(R.id.user_dialog_confirm_btn);
        confirmBtn.setOnClickListener(new LogoutConfirmClickListener(fragment, dialog, 2));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The null check keeps a listener that was assigned before attaching, instead of replacing
        // it with the host.
        if (listener == null) {
            try {
                listener = (SettingsFragmentEventListener) context;
            } catch (Exception e) {
                listener = null;
            }
        }

        // A new CityHelper is made on each attach.
        cityHelper = CityHelper.newInstance(context);

        HistoryCtrl historyCtrl = new HistoryCtrl(this);

        // History is sent with a null argument each time the fragment attaches, before any view
        // exists.
        historyCtrl.sendHistory(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        /**
         * Initialize app toolbar
         */
        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            toolbar.setTitle(R.string.menu, CNToolbar.GRAVITY_CENTER);
        }

        // Must be set before findRow results are used by refreshViews, which reads the session for
        // every visibility decision.
        session = QualeBexSession.getInstance(getContext());

        placeholderNameView = (QualeBexTextView) rootView.findViewById(R.id.user_placeholder_name);
        accountRow = findRow(R.id.row_account);
        loggedInView = rootView.findViewById(R.id.user_logged);
        changePasswordRow = findRow(R.id.row_change_password);
        loggedOutView = rootView.findViewById(R.id.user_logged_out);
        userFollowSection = rootView.findViewById(R.id.section_user_follow);
        loggedSection = rootView.findViewById(R.id.section_logged);
        logoutSection = rootView.findViewById(R.id.section_logout);
        usernameView = (QualeBexTextView) rootView.findViewById(R.id.username);
        avatarView = (AppCompatImageView) rootView.findViewById(R.id.user_avatar);
        newsFromRow = (UserRowView) rootView.findViewById(R.id.news_from);
        usersFromRow = (UserRowView) rootView.findViewById(R.id.users_from);
        followUsersRow = findRow(R.id.row_follow_users);
        progressContainer = rootView.findViewById(R.id.progress_container);

        /**
         * Initialize guest session controller
         */
        guestSessionCtrl = new GuestSessionCtrl(this);


        RelativeLayout signInButton = (RelativeLayout) rootView.findViewById(R.id.signIn_button);
        final QualeBexTextView showProfile = (QualeBexTextView) rootView.findViewById(R.id.show_profile);
        final QualeBexTextView appVersion = (QualeBexTextView) rootView.findViewById(R.id.app_version);

        // The label is built from two fixed literals in the form "name vversion", not from the
        // installed package.
        String appVersionContent = String.format("%s v%s", "RegionalPress", "7.0.4.1");

        appVersion.setText(appVersionContent);

        /**
         * Settings functions
         */
        UserRowView savedContentsRow = findRow(R.id.row_saved_contents);
        // findRow only works after rootView is assigned above, so these lookups must stay after
        // the inflation.
        UserRowView disabledRow = findRow(R.id.row_disabled);
        UserRowView notificationRow = findRow(R.id.row_notification);
        UserRowView uiOptionsRow = findRow(R.id.row_ui_options);
        UserRowView privacyRow = findRow(R.id.row_privacy_row);
        UserRowView contactUsRow = findRow(R.id.row_contact_us);
        UserRowView citiesRow = findRow(R.id.row_cities);
        UserRowView supportRow = findRow(R.id.row_support);

        /**
         * Logout row
         */
        UserRowView logoutRow = findRow(R.id.row_logout);

        // The title and icon of the disabled-contents row are chosen only here, from the login
        // state at view creation. refreshViews does not touch this row.
        disabledRow.setTitle(getString(session.isLoggedIn() ? R.string.edit_contents : R.string.manage_disactivations));
        disabledRow.setIcon(session.isLoggedIn() ? R.drawable.tag : R.drawable.slash_gray);


        /**
         * Logout user tap event dispatched
         */
        logoutRow.setOnSectionClickListener(new ClickDispatcher(this, 5));

        /**
         * Avatar tap action
         */
        avatarView.setOnClickListener(new MultiClickListener(this, 6));

        /**
         * Username tap action
         */
        usernameView.setOnClickListener(new DialogClickListener(this, 6));

        /**
         * Users from section action
         */
        usersFromRow.setOnSectionClickListener(new ClickActionListener(this, 2));

        /**
         * News from section action
         */
        newsFromRow.setOnSectionClickListener(new MultiActionClickListener(this, 3));

        /**
         * Sign in button action
         */
        signInButton.setOnClickListener(new SettingsClickListener2(this, 2));

        /**
         * Saved contents menu command
         */
        savedContentsRow.setOnSectionClickListener(new SelectionClickListener(this, 6));

        /**
         * UI Options menu command
         */
        uiOptionsRow.setOnSectionClickListener(new ViewClickDispatcher(this, 6));

        /**
         * Contact us menu command
         */
        contactUsRow.setOnSectionClickListener(new EventMapClickListener(this, 6));

        /**
         * Privacy menu command
         */
        privacyRow.setOnSectionClickListener(new MultiActionClickListener2(this, 4));

        /**
         * Support menu command
         */
        supportRow.setOnSectionClickListener(new SecondaryClickDispatcher(this, 5));

        /**
         * Disabled menu command
         */
        disabledRow.setOnSectionClickListener(new NavigationClickListener2(this, 3));

        /**
         * Follow users menu command
         */
        followUsersRow.setOnSectionClickListener(new DialogClickListener2(this, 6));

        /**
         * Account menu command
         */
        accountRow.setOnSectionClickListener(new DispatchClickListener2(this, 6));

        /**
         * Change password menu command
         */
        changePasswordRow.setOnSectionClickListener(new NavigationClickListener(this, 3));

        /**
         * Notification menu command
         */
        notificationRow.setOnSectionClickListener(new ActionClickListener(this, 1));

        /**
         * Cities menu command
         */
        citiesRow.setOnSectionClickListener(new SettingsClickListener(this, 3));

        /**
         * Show profile command
         */
        showProfile.setOnClickListener(new ArticleClickListener(this, 5));

        // The screen is tagged as "SETTINGS" both in UXCam and in the app's own analytics.
        UXCam.tagScreenName("SETTINGS");
        ((MainAppLauncher) rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("SETTINGS");

        return rootView;
    }

    /**
     * Run from onResume. It shows or hides the login-dependent views, then fills in user details
     * only for a logged-in session. It needs session, cityHelper and every view field set by the
     * earlier lifecycle calls.
     */
    public final void refreshViews() {

        boolean isLoggedIn = session.isLoggedIn();
        // Each of these seven views is shown or hidden only according to its layout tag.
        View[] followViews = new View[]{accountRow, changePasswordRow, userFollowSection, followUsersRow, loggedInView, loggedOutView, logoutSection};

        for (View view : followViews) {

            // The tag is cast to String, so a tag of any other type would fail here. An untagged
            // view keeps its current visibility.
            String tag = (String) view.getTag();

            Log.d("UserProfile", String.valueOf(tag));

            if (tag != null) {

                // Views tagged "LOGGED", "ACCOUNT", "CHANGE_PASSWORD" or "EDIT_FOLLOW_USER" are
                // visible only when logged in. Any other non-null tag is visible only when logged
                // out. For example, with a logged-out session a row tagged "ACCOUNT" becomes GONE.
                boolean isGuestOnlyTag = tag.equals("LOGGED")
                        || tag.equals("ACCOUNT")
                        || tag.equals("CHANGE_PASSWORD")
                        || tag.equals("EDIT_FOLLOW_USER");

                boolean isVisibile = isGuestOnlyTag ? isLoggedIn : !isLoggedIn;

                view.setVisibility(isVisibile ? View.VISIBLE : View.GONE);
            }
        }

        if (session.isLoggedIn()) {

            UserModel user = session.getUser();

            // Looks up the province for the literal "ANCONA" and for the user's city.
            String provinceName = cityHelper.getProvinceForCity("ANCONA");
            String cityProvince = cityHelper.getProvinceForCity(user.getCity());

            // The logged section is hidden only when both hold: the two provinces differ, and the
            // user's city is null or empty. A user with any non-empty city always sees the
            // section, with the zone titles below.
            if (!provinceName.equalsIgnoreCase(cityProvince) && (user.getCity() == null || user.getCity().isEmpty())) {

                loggedSection.setVisibility(View.GONE);
            } else {

                // The user's zone is appended directly to the string resource with no separator,
                // so any spacing must come from the resource text.
                String newsFormString = getString(R.string.new_from_area) + session.getUser().getZone();
                newsFromRow.setTitle(newsFormString);

                String usersFromText = getString(R.string.users_from) + session.getUser().getZone();
                usersFromRow.setTitle(usersFromText);

                loggedSection.setVisibility(View.VISIBLE);
            }

            // A user with an image has it loaded through ImageLoader with a mask and
            // SettingsAvatarLoadListener. This casts avatarView to ImageViewWithMask, so the
            // layout must use that view type. Otherwise a placeholder built from the display name
            // is shown and the avatar is hidden.
            if (session.getUser().isHasImage()) {

                ImageLoader.loadUrlWithMask(session.getUser().getImage(), avatarView.getContext(), R.drawable.placeholder_mask_50, (ImageViewWithMask) avatarView, new SettingsAvatarLoadListener(this));

            } else {
                String text = UserUtils.getAuthorPlaceholder(session.getUser().getDisplayName());
                placeholderNameView.setText(text);
                placeholderNameView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
            }

            usernameView.setText(session.getUser().getDisplayName());
            avatarView.setImageURI(null);
        }
    }

    /**
     * The type parameter T is not used. findViewById's generic return is inferred as UserRowView,
     * so the id must belong to a UserRowView, and rootView must already be inflated.
     */
    public final <T extends View> UserRowView findRow(@IdRes int layout) {
        return rootView.findViewById(layout);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreateView means a login or logout done on another
        // screen shows up when the user comes back.
        refreshViews();

        // Screen tracking under "Private profile" happens only while an activity is attached.
        if (getActivity() != null) {
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), "Private profile");
        }
    }

    // Opens the public profile of the signed-in user
    public final void openPublicProfile() {
        PublicProfileActivity.startActivity(getContext(), session.getUser().getId());
    }
}
