/*
 * Manages a two-tab settings screen: the users followed, with suggestions and search, and the
 * users blocked. Every resume reloads both tabs. Four subscription requests go out together and
 * return through FollowDataLoadedCallback, and the ignore list returns through
 * IgnoreUsersResponseListener. Typed queries cancel running requests, then query the portal and
 * Today together. Follow, unfollow, block and unblock taps call FeedCtrl directly and only react
 * to failures.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.uxcam.UXCam;

import app.listeners2.ActivityResultHandler;
import app.listeners2.FollowDataLoadedCallback;
import app.listeners2.FollowListCallback;
import app.listeners2.IgnoreUsersResponseListener;
import app.listeners2.UserFollowTask;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The people the user follows (with suggestions and a search) on the first tab, and the users the
 * user blocked on the second. A profile opened from a row reports back whether the user was
 * followed or blocked there.
 */
public class EditUserFollowActivity extends CoreActivity implements EditFollowSearchAdapter.OnSearchFollowClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Tab order is page order: index 0 is follows and index 1 is blocks. The array length is also
     * the page count given to the adapter.
     */
    public final int[] tabTitles = new int[] {
            R.string.edit_dislike_tab_follow, R.string.edit_dislike_tab_block
    };

    public FeedCtrl feedCtrl;
    public EditFollowSearchAdapter searchAdapter;
    public Handler handler;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Set by the first non-empty query. From then on every non-empty query goes through the
     * delayed handler path.
     */
    public boolean searchStarted;

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the result API requires. ActivityResultHandler receives whatever the profile reports
     * back.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserFollowActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_edit_follow);

        CNToolbar toolbar = CNToolbar.build(this);
        // The toolbar may be missing from the layout; the screen then has no back button or title.
        if (toolbar != null) {
            toolbar.showBack().setTitle(R.string.edit_user_follow_title, CNToolbar.GRAVITY_CENTER);
        }

        feedCtrl = new FeedCtrl(this);
        // Created in onCreate on the main thread, so the delayed search tasks also run on the main
        // thread.
        handler = new Handler();

        tabLayout = findViewById(R.id.edit_follow_tab_layout);
        // Tabs are added in tabTitles order, so tab i matches pager page i.
        for (int tab : tabTitles) {
            TabLayout.Tab t = tabLayout.newTab();
            t.setText(tab);
            tabLayout.addTab(t);
        }

        searchAdapter = new EditFollowSearchAdapter(this, tabTitles.length, true);
        searchAdapter.setOnSearchFollowClickListener(this);

        viewPager = findViewById(R.id.edit_follow_pager);
        viewPager.setAdapter(searchAdapter);
        // These two listeners keep the pager and the tabs in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        UXCam.tagScreenName("Settings USER");
        // The application object is cast to MainAppLauncher, so this only works when the app runs
        // with that application class.
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Settings USER");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from a profile, so both lists reflect changes
        // made there. The follow progress is shown before the reload starts.
        searchAdapter.showFollowProgress(true);
        loadSuggestions();
        feedCtrl.getIgnoreUserList(new IgnoreUsersResponseListener(this));
    }

    /**
     * The users followed and suggested, on the portal and on Today.
     */
    public final void loadSuggestions() {
        String user = FeedModel.getFeedType(FeedModel.FeedType.USER);

        // Each CtrlRequest names a FeedCtrl method and its arguments. The empty domain means the
        // portal and TODAY_DOMAIN means Today, so the followed and suggested lists are each
        // requested from both.
        MultipleCoreRequests.CtrlRequest followed = new MultipleCoreRequests.CtrlRequest(feedCtrl, "getUserSubscriptionList", "", user);
        MultipleCoreRequests.CtrlRequest suggested = new MultipleCoreRequests.CtrlRequest(feedCtrl, "getSubscriptionSuggested", "", user);
        MultipleCoreRequests.CtrlRequest suggestedToday = new MultipleCoreRequests.CtrlRequest(feedCtrl, "getSubscriptionSuggested", APICtrl.TODAY_DOMAIN, user);
        MultipleCoreRequests.CtrlRequest followedToday = new MultipleCoreRequests.CtrlRequest(feedCtrl, "getUserSubscriptionList", APICtrl.TODAY_DOMAIN, user);

        new MultipleCoreRequests(followed, suggested, suggestedToday, followedToday)
                .start(new FollowDataLoadedCallback(this, followed, suggested, suggestedToday, followedToday));
    }

    /**
     * The same query is sent to the portal and to Today.
     */
    public void searchSubscriptions(String query) {
        String user = FeedModel.getFeedType(FeedModel.FeedType.USER);

        // The query comes before the type, in the argument order subscriptionSearch takes.
        MultipleCoreRequests.CtrlRequest search = new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", "", query, user);
        MultipleCoreRequests.CtrlRequest searchToday = new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", APICtrl.TODAY_DOMAIN, query, user);

        // FollowListCallback gets both request objects, so it can read the portal result and the
        // Today result separately.
        new MultipleCoreRequests(search, searchToday).start(new FollowListCallback(this, search, searchToday));
    }

    @Override
    public void onSearch(String text) {
        // The suggestion load or the search still running is dropped.
        cancelAllRequests();

        // Clearing the search field brings the suggestion lists back instead of an empty search
        // result.
        if (text.isEmpty()) {
            loadSuggestions();
        } else if (!searchStarted) {
            // The first search runs at once, later ones after a short pause.
            searchSubscriptions(text);
            searchStarted = true;
        } else {
            // Example: typing "m", "ma", "mar" runs "m" at once, and "ma" and "mar" each post a
            // UserFollowTask due 50 ms later. cancelAllRequests does not remove tasks that are
            // already posted.
            handler.postDelayed(new UserFollowTask(this, text), 50);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onFollow(FeedModel item) {
        // A successful call needs no handling; a failure only shows a toast.
        CoreResponseListener<String> listener = new CoreResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        };
        // Not subscribed follows, subscribed unfollows.
        if (!item.isSubscribe()) {
            // Domain, type name, object id and name all come from the row's FeedModel, so portal
            // rows and Today rows each go to their own domain.
            feedCtrl.onFollowSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
        } else {
            feedCtrl.onRemoveSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), listener);
        }
    }

    @Override
    public void onProfileClick(String userId) {
        Intent intent = new Intent(this, PublicProfileActivity.class);
        // The profile gets the user id under the "comment-author-id" extra.
        intent.putExtra("comment-author-id", userId);
        // Launched for a result, so a follow or block made on the profile can be reported back
        // here.
        profileLauncher.launch(intent);
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean dislikeAll) {
        // No topics are listed here.
    }

    @Override
    public void onUserIgnore(User user, boolean ignoreUser) {
        CoreResponseListener<String> listener = new CoreResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The row has already switched its own button.
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        };
        // As with the disabled topics, true comes from "don't ignore" and lifts the block.
        if (ignoreUser) {
            // Example: a blocked row tapped to unblock arrives with ignoreUser true, and the id is
            // removed from the ignore list; false adds the id instead.
            feedCtrl.removeIgnoreUserList(user.getId(), listener);
        } else {
            feedCtrl.addIgnoreUserList(user.getId(), listener);
        }
    }
}
