/*
 * Edits what the user follows and dislikes for one feed type, using two tabs (follow and block)
 * whose pages come from EditFollowSearchAdapter inside a ViewPager. onCreateView reads the feed
 * type from the arguments, records the screen name and builds the tabs, and onViewCreated creates
 * the adapter, the FeedCtrl and a Handler, then keeps pager and tabs in step both ways. Each
 * onResume reloads suggestions and dislikes through MultipleCoreRequests, and callbacks from the
 * feed.callbacks package receive this fragment and the request objects; suggestion and search
 * results come back through showResults. Clicks in the adapter arrive through the listener
 * methods, which forward follow and dislike changes to feedCtrl.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import listeners.DispatchTask;

import feed.callbacks.EditFollowCompletionCallback;
import feed.callbacks.EditFollowFiveRequestsCallback;
import feed.callbacks.EditFollowThreeRequestsCallback;

/**
 * This fragment registers itself as the adapter's click listener in onViewCreated.
 */
public class EditFollowFragment extends CoreFragment implements EditFollowSearchAdapter.OnSearchFollowClickListener {

    /**
     * Implemented by the host activity and picked up by the cast in onAttach.
     */
    public interface EditFollowEventListener {
        void onBack();
    }

    /**
     * Stays null when the host does not implement the interface.
     */
    public EditFollowEventListener eventListener;

    public static final int DEFAULT_TAB = 0;
    /**
     * False until the first non-empty search; this class never resets it, so every later search
     * goes through the handler.
     */
    public boolean searchStarted;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public FeedCtrl feedCtrl;
    public Handler handler;

    public FeedModel.FeedType feedType;
    public EditFollowSearchAdapter searchAdapter;

    /**
     * The array order fixes the tab positions, and its length sets the adapter's page count.
     */
    public final int tabTitles[] = new int[] {
            R.string.edit_dislike_tab_follow, R.string.edit_dislike_tab_block
    };

    //CALLBACKS

    @Override
    public void onResume() {
        super.onResume();

        // Shows the adapter's follow progress; showResults hides it when the data arrives.
        if (searchAdapter != null)
            searchAdapter.showFollowProgress(true);

        loadSuggestions();

        // load dislikes
        final MultipleCoreRequests.CtrlRequest reqDislike =
                new MultipleCoreRequests.CtrlRequest(feedCtrl, "getUserDislikes", "",FeedModel.getFeedType(feedType));

        // The callback gets both this fragment and the request, so it can pass the request's
        // result back.
        new MultipleCoreRequests(reqDislike).start(new EditFollowDislikesCallback(this, reqDislike));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface makes the cast throw
            // ClassCastException, which is caught here.
            eventListener = (EditFollowEventListener)context;
        } catch (Exception e) {
            eventListener = null;
        }
    }

    /*
     * CallBacks Methods
     */

    @Override
    public void onBack() {
        eventListener.onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_edit_follow, container, false);
        final CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null){
            toolbar.showBack();
            toolbar.setTitle(R.string.edit_contents, CNToolbar.GRAVITY_CENTER);
        }

        final Bundle arguments = getArguments();
        if (arguments != null) {
            final String key = arguments.getString("type.key");
            // valueOf throws if the "type.key" string is missing or matches no constant; without
            // arguments feedType stays null.
            feedType = FeedModel.FeedType.valueOf(key);

            // For example, a ZONE feed type produces the screen name "Settings ZONE", which is
            // sent both to UXCam and to the app's analytics.
            final String screenName = String.format("Settings %s", feedType.name());
            UXCam.tagScreenName(screenName);
            final MainAppLauncher app = (MainAppLauncher) rootView.getContext().getApplicationContext();
            app.getAnalytics().trackScreen(screenName);
        }
        // create tabs
        tabLayout = (TabLayout) rootView.findViewById(R.id.edit_follow_tab_layout);
        // Adds one tab for each title resource, in array order.
        for (int tab : tabTitles) {
            final TabLayout.Tab t = tabLayout.newTab();
            t.setText(tab);
            tabLayout.addTab(t);
        }

        // create pager
        viewPager = (ViewPager) rootView.findViewById(R.id.edit_follow_pager);

        return rootView;
    }

    @Override
    public void onDisableDislike(Dislike clickedObject, boolean on) {
        // remove/restore dislike

        if (on)
            feedCtrl.disableDislike(clickedObject, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onError(String title) {
                    Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
            });
        else
            feedCtrl.enableDislike(clickedObject, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onError(String title) {
                    Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
            });
    }

    @Override
    public void onFollow(FeedModel follow) {
        // Branches on the current subscription state: an item that is not subscribed is followed
        // and a subscribed one is removed, and both listeners ignore the outcome.
        if (!follow.isSubscribe()) {
            // follow
            feedCtrl.onFollowSubscription(follow.getDomain(), follow.getTypeName(), follow.getObject().getId(), follow.getObject().getName(), new CoreResponseListener() {
                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onError(VolleyError error) {

                }

            });
        } else {

            // unfollow
            feedCtrl.onRemoveSubscription(follow.getDomain(), follow.getTypeName(), follow.getObject().getId(), follow.getObject().getName(), new CoreResponseListener() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onError(VolleyError error) {

                }

            });
        }
    }

    @Override
    public void onProfileClick(String uid) {

    }

    @Override
    public void onSearch(String query) {

        cancelAllRequests(); // dequeue all requests the original suggestion and last search

        // An empty query brings back the suggestion list in place of search results.
        if (query.isEmpty()) {
            // load suggestions
            loadSuggestions();
        } else {

            if (!searchStarted) {
                // first search runs immediately
                searchSubscriptions(query);
                searchStarted = true;
            }else {
                // later searches run after a short delay
                handler.postDelayed(new DispatchTask(this, query, 1), 50);
            }

        }

    }

    @Override
    public void onUserIgnore(User user, boolean on) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets one page per tab title (two here).
        searchAdapter = new EditFollowSearchAdapter(getActivity(), tabTitles.length, false);
        searchAdapter.setOnSearchFollowClickListener(this);

        feedCtrl = new FeedCtrl(this);
        // A Handler created without arguments binds to the current thread's looper, which is the
        // main thread during onViewCreated.
        handler = new Handler();

        viewPager.setAdapter(searchAdapter);
        // Page changes select the matching tab, and tab selection moves the pager. Selecting a tab
        // that is already selected or a page that is already current fires no further change, so
        // the two listeners do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                final TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null)
                    tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * Builds five request descriptions: the user's follows, suggestions for the default and Today
     * domains, and area suggestions for both domains, the last two fixed to the AREA type.
     */
    public final void loadSuggestions() {
        // get my follows
        final MultipleCoreRequests.CtrlRequest reqFollow =
                new MultipleCoreRequests.CtrlRequest(
                        feedCtrl, "getUserSubscriptionList", "",FeedModel.getFeedType(feedType));

        // get newscasts suggested
        final MultipleCoreRequests.CtrlRequest reqSuggested =
                new MultipleCoreRequests.CtrlRequest(
                        feedCtrl, "getSubscriptionSuggested", "",FeedModel.getFeedType(feedType));

        // get newscasts suggested on Today
        final MultipleCoreRequests.CtrlRequest reqSuggestedToday =
                new MultipleCoreRequests.CtrlRequest(
                        feedCtrl, "getSubscriptionSuggested", APICtrl.TODAY_DOMAIN,FeedModel.getFeedType(feedType));

        // get areas and themes suggested
        final MultipleCoreRequests.CtrlRequest reqAreaSug =
                new MultipleCoreRequests.CtrlRequest(
                        feedCtrl, "getSubscriptionSuggested", "",
                        FeedModel.getFeedType(FeedModel.FeedType.AREA));

        // get areas and themes suggested on Today
        final MultipleCoreRequests.CtrlRequest reqAreaSugToday =
                new MultipleCoreRequests.CtrlRequest(
                        feedCtrl, "getSubscriptionSuggested", APICtrl.TODAY_DOMAIN,
                        FeedModel.getFeedType(FeedModel.FeedType.AREA));

        // link request depending on feed type
        if (FeedModel.getFeedType(feedType).equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE))){
            new MultipleCoreRequests(reqFollow, reqSuggested, reqSuggestedToday, reqAreaSug, reqAreaSugToday)
                    .start(new EditFollowFiveRequestsCallback(this, reqFollow, reqSuggested, reqSuggestedToday, reqAreaSug, reqAreaSugToday));
        } else
        {
            new MultipleCoreRequests(reqFollow, reqSuggested, reqSuggestedToday)
                    .start(new EditFollowThreeRequestsCallback(this, reqFollow, reqSuggested, reqSuggestedToday));
        }
    }

    @SafeVarargs
    public final void showResults(List<FeedModel> ... models) {
        final List<FeedModel> results = new ArrayList<>();

        for (List<FeedModel> list : models)
            if (list != null) results.addAll(list);
        
        // The adapter only exists after onViewCreated, so results that arrive earlier are dropped.
        if (searchAdapter != null) {
            // Updates the adapter data.
            searchAdapter.setFollowData(results);
            searchAdapter.notifyDataSetChanged();
            searchAdapter.showFollowProgress(false);
        }
    }

    public final void searchSubscriptions(String query) {
        // Runs the same query against the default and the Today domains in one batch, and the
        // callback receives both requests so it can merge their results.
        final MultipleCoreRequests.CtrlRequest searchFollow =
                new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", "", query, FeedModel.getFeedType(feedType));
        final MultipleCoreRequests.CtrlRequest searchFollowToday =
                new MultipleCoreRequests.CtrlRequest(feedCtrl, "subscriptionSearch", APICtrl.TODAY_DOMAIN, query,FeedModel.getFeedType(feedType));

        new MultipleCoreRequests(searchFollow, searchFollowToday)
                .start(new EditFollowCompletionCallback(this, searchFollow, searchFollowToday));
    }
}
