/*
 * Hosts the app's main screen: one fragment container driven by a bottom navigation bar, plus
 * handling for login callbacks, upload and like broadcasts, and intents that open content from the
 * widget, push notifications or deep links. onCreate applies the stored dark-mode choice, builds
 * the controllers, and registers the Facebook callback and the upload receiver. onStart
 * re-registers the like receiver, opens the home fragment when needed and applies any tab left in
 * pendingTab. Every screen swap sets currentFragment and then calls commitCurrentFragment, which
 * clears the back stack and adds the new fragment, gated by the started flag that onStart sets and
 * onStop clears.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners2.BottomBarNavigationListener;
import app.listeners2.FacebookLoginCallback;

import runnables.ToastHideRunnable;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.HistoryEventsCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.SettingsFragmentEventListener;
import it.qualebex.qualebex.ui.listener.UserEventListener;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.utils.QualeBexNavigation;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public class MainActivity extends PermissionsActivity implements
        SettingsFragmentEventListener, UserEventListener,
        BlockFragment.ToolbarActivity, LikesViewCtrl.LikesContainer, LikeStatus.Listener, LikeBroadcastReceiver.OnLikeChanged {

    public static final int HOME_TAB;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Marks that no tab switch is waiting; onStart resets pendingTab to this value at the end of
     * every run.
     */
    private static final int NO_PENDING_TAB = -1;
    public final AppInfo appInfo = new AppInfo(this);
    public QualeBexAnalytics analytics;
    public boolean firstLaunch;
    public UserController userController;
    public NotificationsCtrl notificationsCtrl;
    public HistoryEventsCtrl historyEventsCtrl;
    public BottomFeedSheetDialog feedSheetDialog;
    public CallbackManager callbackManager;
    public QualeBexSession session;
    public LikesViewCtrl likesViewCtrl;
    /**
     * True between onStart and onStop; commitCurrentFragment reads it to decide whether a fragment
     * transaction may run.
     */
    public boolean started;
    /**
     * Night mode in force when this instance was created; onRestart compares it with the current
     * default to decide whether to recreate.
     */
    public boolean darkMode;
    public Fragment currentFragment;
    public BottomBarHandler bottomBarHandler;
    /**
     * Tab to apply at the next onStart: 0 selects the first tab, 1 shows the feed, and
     * NO_PENDING_TAB leaves the bar to bottomBarHandler.onStart().
     */
    public int pendingTab = NO_PENDING_TAB;

    public LikeBroadcastReceiver likeBroadcastReceiver;
    /**
     * Upload progress and outcome arrive on the same action: an intent carrying "success" reports
     * the final result, and any other reports bytes written out of total, each 0 when absent.
     */
    public final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("success")) {
                bottomBarHandler.uploadStatusReceiver(intent.getBooleanExtra("success", false));
            } else {
                bottomBarHandler.uploadProgressReceiver(intent.getLongExtra("written", 0), intent.getLongExtra("total", 0));
            }
        }
    };

    static {
        HOME_TAB = 0;
    }

    public MainActivity() {
        darkMode = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // On a fresh start the choice comes from the DARK_MODE preference, false if unset;
            // false falls back to following the system rather than forcing light mode.
            boolean darkMode = new PreferencesCtrl(getContext()).getSharedPreferences().getBoolean("DARK_MODE", false);

            this.darkMode = darkMode;
            // Done before super.onCreate, so the mode is already set when the base activity is
            // created.
            AppCompatDelegate.setDefaultNightMode((darkMode) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            // On recreation the preference is not reread; the mode already held by
            // AppCompatDelegate decides darkMode, and only MODE_NIGHT_YES counts as dark.
            darkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        }
        super.onCreate(savedInstanceState);

        feedSheetDialog = new BottomFeedSheetDialog((LinearLayout) findViewById(R.id.bottom_sheet_dialog_container));
        analytics = QualeBexAnalytics.getInstance(this);

        // startsCount() returning exactly 1 marks the first launch; onStart later passes the flag
        // to analytics.
        firstLaunch = appInfo.startsCount() == 1;
        PushNotificationsSendingTokenService.enableIfNeeded(this);

        likesViewCtrl = new LikesViewCtrl(this);
        notificationsCtrl = new NotificationsCtrl(this);
        historyEventsCtrl = new HistoryEventsCtrl(this);
        userController = new UserController(this);
        session = QualeBexSession.getInstance(this);

        // This callbackManager receives the Facebook results that onActivityResult forwards for
        // any request code other than 1.
        callbackManager = CallbackManager.Factory.create();

        // The progress dialog is only built here and handed to FacebookLoginCallback; this
        // activity never shows it itself.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login_in_progress));
        progressDialog.setIndeterminate(true);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookLoginCallback(this, progressDialog));

        BottomBarNavigationListener listener = new BottomBarNavigationListener(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The handler receives the notifications controller, the navigation view, the tabs
        // container and the navigation listener; later tab selection and upload status go through
        // it.
        bottomBarHandler = new BottomBarHandler(notificationsCtrl, (BottomNavigationView) findViewById(R.id.bottom_navigation_container),
                findViewById(R.id.main_bottom_tabs), listener);
        // The upload screens broadcast their progress and outcome (UploadFragment.resultIntent).
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter("it.qualebex.app.upload.content"));
        // For a logged-in session the user details are fetched first, and their "browser" object
        // is then passed into getUserData, so the second request runs only after the first
        // succeeds.
        if (session.isLoggedIn()) {
            UserModel userModel = session.getUser();
            // A one-element array lets the anonymous callback store the browser object, because
            // captured locals must be effectively final.
            final JSONObject[] browsers = new JSONObject[1];
            userController.getUserDetails(userModel.getToken(), new MainActivityHandler() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    browsers[0] = jsonObject.optJSONObject("browser");
                    userController.getUserData(userModel.getToken(), userModel.getType(), browsers[0], new MainSessionListener(this));
                }

                // A failed details request is ignored, so getUserData is not called on this start.
                @Override
                public void onError(VolleyError error) {
                }
            });
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A tap on the widget carries a WidgetItemNews; its base URL and id are turned into a
            // content URL and opened.
            if (intent.hasExtra("it.qualebex.qualebex.widget.data")) {
                WidgetItemNews itemNews = intent.getParcelableExtra("it.qualebex.qualebex.widget.data");

                ContentActivity.openUrl(ContentCtrl.getContentUrl(itemNews.getBaseUrl(), itemNews.getId()), 0, 0, this);
            }

            // Push payloads open content only when the event type is "news_published" and the
            // notification object type is "item", both compared ignoring case; any other event is
            // dropped here.
            if (intent.hasExtra("it.qualebex.qualebex.payload.data")) {
                NotificationEvent event = intent.getParcelableExtra("it.qualebex.qualebex.payload.data");

                if (event != null) {
                    if (event.getNotificationObject() != null && event.getType() != null && event.getType().equalsIgnoreCase("news_published")) {
                        if (event.getNotificationObject().getType() != null && event.getNotificationObject().getType().equalsIgnoreCase("item")) {
                            String url = event.getNotificationObject().getType_url();
                            // With no type_url, the URL is rebuilt from type_id alone, with null
                            // as the base URL.
                            if (url == null || url.isEmpty()) {
                                url = ContentCtrl.getContentUrl(null, event.getNotificationObject().getType_id());
                            }
                            ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(url), 2, this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Base of the listeners that reach this activity through {@link #activity}.
     */
    public abstract class MainActivityHandler extends CoreResponseListener {
        /**
         * Captures the enclosing activity so that subclasses, and code holding a handler, can
         * reach it.
         */
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Tags and tracks the HOME screen, then shows the BlockPagerFragment instance through the
     * usual commit path.
     */
    public final void openHome() {
        UXCam.tagScreenName("HOME");
        ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("HOME");

        currentFragment = BlockPagerFragment.getInstance();
        commitCurrentFragment();
    }

    public final void commitCurrentFragment() {
        // The transaction runs while started is true or the activity is not finishing, so only an
        // activity that is both stopped and finishing skips it.
        if (started || !isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // clean the full backStack adding each time another fragment
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }

            // set fragment to not be detached when activity goes in background
            currentFragment.setRetainInstance(true);

            // The fragment is added rather than replaced and put on the back stack, so after the
            // pops the stack normally holds just this entry; onBackPressed relies on that count.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.activity_fragment_container, currentFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void finish() {
        // The likes controller is torn down on every finish call, before the activity itself
        // finishes.
        likesViewCtrl.destroy();
        super.finish();
    }

    public BottomBarHandler getBottomBarHandler() {
        return bottomBarHandler;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    /**
     * Only the home pager can disable scrolling; any other fragment reports true.
     */
    public boolean getHomeScrollEnabled() {
        if (currentFragment instanceof BlockPagerFragment) {
            return ((BlockPagerFragment) currentFragment).isScrollEnabled();
        } else {
            return true;
        }
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public NotificationsCtrl getNotificationsCtrl() {
        return notificationsCtrl;
    }

    @Override
    public void loginCompleted() {
        // Tabs 1, 3 and 4 get a fresh fragment after login; for any other index the current
        // fragment is committed again as it is.
        switch (bottomBarHandler.getSelectedIndex()) {
            case 1:
                currentFragment = new FeedFragment();
                break;
            case 3:
                currentFragment = new NotificationsFragment();
                break;
            case 4:
                currentFragment = new PublicProfileFragment();
                break;
        }

        commitCurrentFragment();
    }

    /**
     * On Activity Result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param intent      the intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 1023 skips all other handling, including super, and only queues a
        // switch to tab 0, which onStart applies.
        if (resultCode == 1023) { // just switch tab on the next start
            pendingTab = 0;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            switch (requestCode) {
                // Request code 1 carries a Google sign-in result; the credential or the failure
                // status is only logged.
                case 1:
                    try {
                        SignInCredential account = Identity.getSignInClient(this).getSignInCredentialFromIntent(intent);

                        Log.d(this.getClass().getSimpleName(), "signInResult:success account= " + account);
                    } catch (ApiException e) {
                        Log.d(this.getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
                    }
                    break;
                default:
                    // Any other request code is forwarded to the Facebook callback manager
                    // registered in onCreate.
                    callbackManager.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when the feed sheet's onBackPressed returns true. With
        // more than one back stack entry the default back pops it; otherwise a non-home fragment
        // switches to tab 0 and the home fragment finishes the activity.
        if (feedSheetDialog.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) { // check if there are opened fragment
                super.onBackPressed();
            } else {
                if (!(currentFragment instanceof BlockPagerFragment)) {
                    bottomBarHandler.setSelectedIndex(0, true);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onChange(LikeStatus status) {
        // Shows the toaster view that onLikeChanged fills in and slides.
        View viewById = findViewById(R.id.toaster);
        viewById.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Both local receivers are unregistered; likeBroadcastReceiver is the instance created by
        // the latest onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    @Override
    public void onFeedBlockUser(String userId) {
        if (getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment) getCurrentFragment()).onFeedBlockUser(userId);
        }
    }

    @Override
    public void onFeedItemRemove(String itemId) {
        if (getCurrentFragment() instanceof FeedFragment) {
            ((FeedFragment) getCurrentFragment()).onFeedItemRemove(itemId);
        }
    }

    @Override
    public void onLikeChanged(Activity context, String content) {
        ((QualeBexTextView) findViewById(R.id.message)).setText(content);
        LikeBroadcastReceiver.slideDown(findViewById(R.id.toaster));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ToastHideRunnable(this, 3), 1200);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Repeats onCreate's widget and push handling for intents delivered to the running
        // instance, then checks for a deep link.
        super.onNewIntent(intent);
        if (intent.hasExtra("it.qualebex.qualebex.widget.data")) {
            WidgetItemNews news = intent.getParcelableExtra("it.qualebex.qualebex.widget.data");
            ContentActivity.openUrl(ContentCtrl.getContentUrl(news.getBaseUrl(), news.getId()),
                    0, 0, this);
        }

        if (intent.hasExtra("it.qualebex.qualebex.payload.data")) {
            NotificationEvent event = intent.getParcelableExtra("it.qualebex.qualebex.payload.data");

            if (event != null) {
                if (event.getNotificationObject() != null && event.getType() != null && event.getType().equalsIgnoreCase("news_published")) {
                    if (event.getNotificationObject().getType() != null && event.getNotificationObject().getType().equalsIgnoreCase("item")) {
                        String url = event.getNotificationObject().getType_url();
                        if (url == null || url.isEmpty()) {
                            url = ContentCtrl.getContentUrl(null, event.getNotificationObject().getType_id());
                        }
                        ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(url), 2, this);
                    }
                }
            }
        }

        // Deep links carrying a scene_id query parameter are handed to QualeBexNavigation.
        if (intent.getData() != null && intent.getData().getQueryParameter("scene_id") != null) {
            QualeBexNavigation.navigate(this, intent.getData().getQueryParameter("scene_id"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Example: created with darkMode false, if the default becomes MODE_NIGHT_YES while
        // stopped, the values differ on return and the activity is recreated; onCreate then reads
        // the mode back from AppCompatDelegate.
        int mode = AppCompatDelegate.getDefaultNightMode();

        boolean savedDarkMode = mode == AppCompatDelegate.MODE_NIGHT_YES;

        if (savedDarkMode != darkMode) {
            recreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The HOME tag is applied on resume only when no fragment is set or the home pager is
        // shown.
        if (currentFragment == null || currentFragment instanceof BlockPagerFragment) {
            UXCam.tagScreenName("HOME");
        }

        // Fullscreen is re-applied on every resume.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        // fetching updated news
        FetchNewsService.startActionFetchingNews(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The previous like receiver is unregistered before a new one is registered, so repeated
        // starts keep a single registration; its action is the simple class name of getContext().
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeBroadcastReceiver);
        likeBroadcastReceiver = new LikeBroadcastReceiver(this, this, null, null, null);
        LocalBroadcastManager.getInstance(this).registerReceiver(likeBroadcastReceiver,
                new IntentFilter(getContext().getClass().getSimpleName()));

        started = true;
        // Home is opened when no fragment exists yet, as on a first start, or when the home pager
        // reports it is empty.
        if (currentFragment == null || (currentFragment instanceof BlockPagerFragment && !((BlockPagerFragment) currentFragment).isNotEmpty())) {
            openHome();
        }
        analytics.trackApplicationOpened(firstLaunch);
        // bottomBarHandler.onStart runs only with no pending tab or pending tab 0. Pending tab 0
        // selects tab 0 with true; pending tab 1 shows a new FeedFragment when logged in,
        // otherwise recommits the current fragment, and selects tab 1 with false. Any value is
        // cleared afterwards.
        if (pendingTab == 0 || pendingTab == NO_PENDING_TAB) {
            bottomBarHandler.onStart();
        }
        if (pendingTab == 0) {
            bottomBarHandler.setSelectedIndex(pendingTab, true);
        } else if (pendingTab == 1) {
            if (session.isLoggedIn()) {
                currentFragment = new FeedFragment();
            }
            commitCurrentFragment();
            bottomBarHandler.setSelectedIndex(pendingTab, false);
        }
        pendingTab = NO_PENDING_TAB;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // Leaving the foreground clears started, calls cancelAllRequests and stops the bottom bar
        // handler.
        cancelAllRequests();
        bottomBarHandler.onStop();
    }

    @Override
    public void registrationCompleted(UserModel user) {
        // A null user is ignored; otherwise the session is updated before loginCompleted picks the
        // fragment for the selected tab.
        if (user != null) {
            session.updateSessionDetails(this, user, this);
            loginCompleted();
        }
    }

    public void setHomeScrollEnabled(boolean scrollEnabled) {
        if (currentFragment instanceof BlockPagerFragment) {
            ((BlockPagerFragment) currentFragment).setScrollEnabled(scrollEnabled);
        }
    }

    @Override
    public void setToolbarVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar frees its layout space.
        findViewById(R.id.bottom_bar).setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Open channel.
     *
     * @param channel a {@link Channel} instance or null if channelsFragment should be opened
     */
    public void openChannel(@Nullable Channel channel) {
        // Pending requests are cancelled before any navigation, whichever branch follows.
        cancelAllRequests();

        // home case
        if (channel == null) {
            currentFragment = ChannelsFragment.newInstance();
            commitCurrentFragment();

            // channel case
        } else {
            // A channel with sub-channels opens its detail activity whatever its type; otherwise
            // the type picks events, films, the location-gated map, or the generic channel
            // activity.
            if (channel.haveSubChannels()) { // open channel activity
                ChannelDetailActivity.open(this, channel);
            } else {
                if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
                    Intent intent = new Intent(this, EventsActivity.class);
                    startActivity(intent);
                } else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
                    Intent intent = new Intent(this, FilmsActivity.class);
                    startActivity(intent);
                } else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
                    // The map needs fine location; when it is denied, a dialog offers to open this
                    // app's system settings page, and dismissing the dialog does nothing.
                    final PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.ACCESS_FINE_LOCATION"}) {
                        @Override
                        public void onPermissionsResult(boolean granted) {
                            if (granted) {
                                ChannelMapActivity.start(MainActivity.this.getContext(), channel.getTitle());
                            } else {
                                MainActivity.this.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                                    @Override
                                    public void onConfirm() {
                                        MainActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + MainActivity.this.getPackageName())));
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                            }
                        }
                    };
                    requestPermissionCallback(permissionRequest);
                } else {
                    ChannelActivity.start(channel, this);
                }
            }
        }

        // saving to history
        if (channel != null) {
            // History is saved for every non-null channel as soon as navigation starts, even while
            // the map permission is still pending.
            historyEventsCtrl.saveOpenChannel(channel.getName());
        }
    }
}
