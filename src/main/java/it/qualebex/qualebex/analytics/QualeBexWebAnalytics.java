/*
 * Turns native analytics calls into JavaScript calls on a hidden WebView that loads a remote
 * tracking page. The constructor builds the page address from either the logged-in user's token or
 * the guest token, adds device and OS query parameters, configures the WebView and registers
 * itself as its chrome client so that the page's console output reaches the Android log. The track
 * methods turn integer category and label codes into strings by indexing two parallel name arrays,
 * so each constant must equal the position of its name. They escape the caller's strings, build a
 * call to the page's tracker function and pass it to evaluateJavascript, with a separate callback
 * singleton for each kind of call.
 */
package it.qualebex.qualebex.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import it.qualebex.qualebex.analytics.web.EventScriptCallback;
import it.qualebex.qualebex.analytics.web.TokenScriptCallback;
import it.qualebex.qualebex.analytics.web.TrackerPageClient;
import it.qualebex.qualebex.analytics.web.ObjectScriptCallback;
import it.qualebex.qualebex.analytics.web.ScreenScriptCallback;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extends WebChromeClient only so that it can receive console messages from the page it owns.
 */
public class QualeBexWebAnalytics extends WebChromeClient {
    /**
     * The IntDef is kept only in source, so lint can flag track and trackEvent callers that pass
     * anything other than these category constants. At runtime any int is accepted and goes
     * straight to the array lookup.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WB_ANALYTICS_CAT_ON_BOARDING,
            WB_ANALYTICS_CAT_AUTHENTICATE,
            WB_ANALYTICS_CAT_GENERIC_EVENT,
            WB_ANALYTICS_CAT_QUALEBEX_EVENT,
            WB_ANALYTICS_CAT_FEED,
            WB_ANALYTICS_CAT_UGC,
            WB_ANALYTICS_CAT_FEED_ITEMS,
            WB_ANALYTICS_CAT_SUBSCRIPTION,
            WB_ANALYTICS_CAT_SOCIAL,
            WB_ANALYTICS_CAT_CREATION_START,
            WB_ANALYTICS_CAT_CREATION_PUBLISHED,
            WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES,
            WB_ANALYTICS_CAT_CREATION_INT_ERROR,
            WB_ANALYTICS_CAT_CREATION_EXT_ERROR,
            WB_ANALYTICS_CAT_FORCED_PREFERENCE,
            WB_ANALYTICS_CAT_FEED_WIZARD})

    public @interface AnalCatTypes {
    }

    /**
     * Lint-only constraint on label arguments, the same as for categories. Nothing checks the
     * range at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WB_ANALYTICS_LABEL_RUN_ON_BOARDING,
            WB_ANALYTICS_LABEL_NOTIFICATIONS,
            WB_ANALYTICS_LABEL_GPS,
            WB_ANALYTICS_LABEL_PREFERENCES,
            WB_ANALYTICS_LABEL_LOGIN,
            WB_ANALYTICS_LABEL_SIGN_UP,
            WB_ANALYTICS_LABEL_SKIP,
            WB_ANALYTICS_LABEL_START,
            WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE,
            WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL,
            WB_ANALYTICS_LABEL_SWIPE,
            WB_ANALYTICS_LABEL_COMMENT,
            WB_ANALYTICS_LABEL_ITEM,
            WB_ANALYTICS_LABEL_PAGINATION,
            WB_ANALYTICS_LABEL_REQUESTED,
            WB_ANALYTICS_LABEL_UGC_COMMENTS,
            WB_ANALYTICS_LABEL_UGC_LIKES,
            WB_ANALYTICS_LABEL_DISCUSSION,
            WB_ANALYTICS_LABEL_REPORTS,
            WB_ANALYTICS_LABEL_EVENTS,
            WB_ANALYTICS_LABEL_ADS_DEALS,
            WB_ANALYTICS_LABEL_NEWS,
            WB_ANALYTICS_LABEL_NEWS_LOADED,
            WB_ANALYTICS_LABEL_FOLLOW,
            WB_ANALYTICS_LABEL_UNFOLLOW,
            WB_ANALYTICS_LABEL_USER_FOLLOW,
            WB_ANALYTICS_LABEL_DISCUSSION_START,
            WB_ANALYTICS_LABEL_REPORT_START,
            WB_ANALYTICS_LABEL_ADS_DEALS_START,
            WB_ANALYTICS_LABEL_EVENTS_START,
            WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED,
            WB_ANALYTICS_LABEL_REPORTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DEALS_PUBLISHED,
            WB_ANALYTICS_LABEL_EVENTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR,
            WB_ANALYTICS_LABEL_REPORTS_INT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR,
            WB_ANALYTICS_LABEL_EVENTS_INT_ERROR,
            WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR,
            WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR,
            WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_PREFERENCES_OPENED,
            WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED,
            WB_ANALYTICS_LABEL_BLOCK_USER,
            WB_ANALYTICS_LABEL_UNBLOCK_USER,
            WB_ANALYTICS_LABEL_FEED_WIZARD_START,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3,
            WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION,
            WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST})
    public @interface AnalLabelTypes {
    }

    /**
     * Each category code is the index of its name in categoryNames, so 4 selects "feed_general",
     * the fifth entry. A new category needs a constant, an IntDef entry and a name at the matching
     * array position.
     */
    public static final int WB_ANALYTICS_CAT_ON_BOARDING = 0;
    public static final int WB_ANALYTICS_CAT_AUTHENTICATE = 1;
    public static final int WB_ANALYTICS_CAT_GENERIC_EVENT = 2;
    public static final int WB_ANALYTICS_CAT_QUALEBEX_EVENT = 3;
    public static final int WB_ANALYTICS_CAT_FEED = 4;
    public static final int WB_ANALYTICS_CAT_UGC = 5;
    public static final int WB_ANALYTICS_CAT_FEED_ITEMS = 6;
    public static final int WB_ANALYTICS_CAT_SUBSCRIPTION = 7;
    public static final int WB_ANALYTICS_CAT_SOCIAL = 8;
  public static final int WB_ANALYTICS_CAT_CREATION_START = 9;
  public static final int WB_ANALYTICS_CAT_CREATION_PUBLISHED = 10;
  public static final int WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES = 11;
  public static final int WB_ANALYTICS_CAT_CREATION_INT_ERROR = 12;
  public static final int WB_ANALYTICS_CAT_CREATION_EXT_ERROR = 13;
  public static final int WB_ANALYTICS_CAT_FORCED_PREFERENCE = 14;
    public static final int WB_ANALYTICS_CAT_FEED_WIZARD = 15;

    /**
     * Label codes index labelNames the same way and run without gaps from 0 to 51. For example,
     * WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2 = 48 resolves to "feed_wizard_page2_completed".
     */
    public static final int WB_ANALYTICS_LABEL_RUN_ON_BOARDING = 0;
    public static final int WB_ANALYTICS_LABEL_NOTIFICATIONS = 1;
    public static final int WB_ANALYTICS_LABEL_GPS = 2;
    public static final int WB_ANALYTICS_LABEL_PREFERENCES = 3;
    public static final int WB_ANALYTICS_LABEL_LOGIN = 4;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP = 5;
    public static final int WB_ANALYTICS_LABEL_SKIP = 6;
    public static final int WB_ANALYTICS_LABEL_START = 7;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE = 8;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL = 9;

    public static final int WB_ANALYTICS_LABEL_SWIPE = 10;
    public static final int WB_ANALYTICS_LABEL_COMMENT = 11;
    public static final int WB_ANALYTICS_LABEL_ITEM = 12;
    public static final int WB_ANALYTICS_LABEL_PAGINATION = 13;
    public static final int WB_ANALYTICS_LABEL_REQUESTED = 14;

    public static final int WB_ANALYTICS_LABEL_UGC_COMMENTS = 15;
    public static final int WB_ANALYTICS_LABEL_UGC_LIKES = 16;

    public static final int WB_ANALYTICS_LABEL_DISCUSSION = 17;
    public static final int WB_ANALYTICS_LABEL_REPORTS = 18;
    public static final int WB_ANALYTICS_LABEL_EVENTS = 19;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS = 20;

    public static final int WB_ANALYTICS_LABEL_NEWS = 21;
    public static final int WB_ANALYTICS_LABEL_NEWS_LOADED = 22;



    public static final int WB_ANALYTICS_LABEL_FOLLOW = 23;
    public static final int WB_ANALYTICS_LABEL_UNFOLLOW = 24;
    public static final int WB_ANALYTICS_LABEL_USER_FOLLOW = 25;


    public static final int WB_ANALYTICS_LABEL_DISCUSSION_START = 26;
    public static final int WB_ANALYTICS_LABEL_REPORT_START = 27;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_START = 28;
    public static final int WB_ANALYTICS_LABEL_EVENTS_START = 29;


    public static final int WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED = 30;
    public static final int WB_ANALYTICS_LABEL_REPORTS_PUBLISHED = 31;
    public static final int WB_ANALYTICS_LABEL_DEALS_PUBLISHED = 32;
    public static final int WB_ANALYTICS_LABEL_EVENTS_PUBLISHED = 33;



    public static final int WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR = 34;
    public static final int WB_ANALYTICS_LABEL_REPORTS_INT_ERROR = 35;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR = 36;
    public static final int WB_ANALYTICS_LABEL_EVENTS_INT_ERROR = 37;



    public static final int WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR = 38;
    public static final int WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR = 39;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR = 40;
    public static final int WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR = 41;


    public static final int WB_ANALYTICS_LABEL_PREFERENCES_OPENED = 42;
    public static final int WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED = 43;

    public static final int WB_ANALYTICS_LABEL_BLOCK_USER = 44;
    public static final int WB_ANALYTICS_LABEL_UNBLOCK_USER = 45;

    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_START = 46;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1 = 47;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2 = 48;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3 = 49;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION = 50;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST = 51;

    /**
     * These are the strings actually sent to the page. The order must match the category constants
     * because categoryToString indexes this array directly. It has 16 entries, codes 0 to 15, and
     * the trailing comma adds none.
     */
    public final String[] categoryNames = {
            "onboarding",
            "authenticate",
            "generic_event",
            "qualebex",
            "feed_general",
            "UGC_engagements",
            "feed_items_opened",
            "subscription_general",
            "social_general",
            "UGC_Creation_start",
            "UGC_Creation_published",
            "UGC_Creation_subcategories",
            "UGC_Creation_internal_error",
            "UGC_Creation_external_error",
            "forced_preferences",
            "feed_wizard",
    };
    /**
     * Holds 52 label names in constant order; the blank lines only group them. Inserting a name
     * anywhere but the end shifts every later label to the wrong string.
     */
    public final String[] labelNames = {
            "run",
            "notifications",
            "gps",
            "preferences",
            "login",
            "signup",
            "signup_skip",
            "signup_start",
            "signup_complete",
            "signup_optional",
            "home_page_swipe",
            "comment",
            "item",
            "feed_pagination_requested",
            "feed_update_requested",
      "UGC_comments",
      "UGC_likes",

      "feed_discussions_opened",
      "feed_reports_opened",
      "feed_events_opened",
      "feed_ads_and_deals_opened",

      "feed_news_opened",
      "feed_news_loaded",

      "subscription_follow",
      "subscription_unfollow",
      "social_follow_on_user",

      "discussions_start",
      "reports_start",
      "ads_and_deals_start",
      "events_start",

      "discussions_published",
      "reports_published",
      "ads_and_deals_published",
      "events_published",

      "discussions_internal_error",
      "reports_internal_error",
      "ads_and_deals_internal_error",
      "events_internal_error",

      "discussions_external_error",
      "reports_external_error",
      "ads_and_deals_external_error",
      "events_external_error",

      "forced_preferences_opened",
      "forced_preferences_completed",

      "block_user",
      "unblock_user",

      "feed_wizard_start",
      "feed_wizard_page1_completed",
      "feed_wizard_page2_completed",
      "feed_wizard_page3_completed",
      "feed_wizard_interruption",
      "feed_wizard_requested",
    };

    /**
     * Created by the constructor from the application context. It runs the tracking page's scripts
     * and receives every tracker call.
     */
    public final WebView webView;
    public final Context context;
    /**
     * Singleton session read once in the constructor to choose which token goes into the page
     * address.
     */
    public final QualeBexSession session;

    @SuppressLint("SetJavaScriptEnabled")
    public QualeBexWebAnalytics(Context context) {

        // Because the WebView is built on the application context it does not refer to the
        // caller's activity. The caller's own context is still kept in the context field.
        webView = new WebView(context.getApplicationContext());
        this.context = context;
        session = QualeBexSession.getInstance(context);

        // With this registration, every console message the tracking page emits arrives at
        // onConsoleMessage below.
        webView.setWebChromeClient(this);

        // All settings here are applied before loadUrl, so the first page load already runs with
        // them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // JavaScript must be on, otherwise the evaluateJavascript calls in the track methods have
        // no script engine to run in.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The default user agent is passed through AdWebViewCtrl.appendUserAgent, and the tracking
        // request carries the result.
        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));

        // Compatibility mode lets the secure page load some non-secure subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Third-party cookies are turned on for this WebView only, so cookies set by other origins
        // embedded in the tracking page are stored.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        String url_builder;

        // A logged-in session sends the user's token. Otherwise the guest token is used, so a
        // token value is always present in the query.
        if ( session.isLoggedIn() )
        {
            //User scenario
            url_builder = "https://www.news-portal.example/"+"~shared/do/api/mobile-app/analitycs/"+"?token="+session.getUser().getToken();
        }
        else
        {
            //Guest Scenario
            url_builder = "https://www.news-portal.example/"+"~shared/do/api/mobile-app/analitycs/"+"?token="+session.getGuestToken();
        }

        // The extra parameters start with "&" because the base address already opens the query
        // with "?token=".
        String ext_url_builder;

        ext_url_builder = "&os_name="+"android";
        ext_url_builder += "&app_name="+"com.example.newsapp";
        ext_url_builder += "&app_version="+"7.0.4.1";
        // Sends the numeric SDK level, such as 30, not the release name.
        ext_url_builder += "&os_version="+String.valueOf(Build.VERSION.SDK_INT);

        //Guest info
        String uuid = GuestSessionCtrl.getDeviceId(context);
        // The device id from GuestSessionCtrl is appended for both logged-in and guest sessions.
        ext_url_builder += "&device_id="+uuid;

        url_builder +=ext_url_builder;
        webView.loadUrl(url_builder);

        // Page navigation callbacks go to a TrackerPageClient that is given a reference to this
        // object.
        webView.setWebViewClient(new TrackerPageClient(this));

    }

    /**
     * Direct array lookup with no fallback: any code outside 0..15 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String categoryToString(int category_id) {
        return categoryNames[category_id];
    }

    /**
     * Same lookup for labels: any code outside 0..51 throws ArrayIndexOutOfBoundsException.
     */
    public String labelToString(int label_id) {
        return labelNames[label_id];
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Writes each page console line at debug level under the class's simple name. Returning
        // the superclass result leaves the default handling unchanged.
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), consoleMessage.message());


        return super.onConsoleMessage(consoleMessage);
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Null passes through unchanged. When concatenated into the script it becomes the quoted
        // text 'null', not a JavaScript null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. If quotes were escaped first, their added backslashes
        // would then be doubled as well. Example: it's\ becomes it\'s\\, and a newline becomes the
        // two characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void track(@AnalCatTypes int category, @AnalLabelTypes int label, String action, String value) {
        String category_str = categoryToString(category);
        String label_str = labelToString(label);

        // The log line has the same fields as the script, but action and value are not escaped.
        final String msg = "'" + category_str + "-" + action + "','" + label_str + "','" + value + "'";

        String tracker_js_code = "javascript:window.__cn__analitycs__.tracker("
                + "'object', " + "'" + category_str + "-" + escapeJs(action) + "'," + "'" + label_str + "'," + "'" + escapeJs(value) + "')";


        Log.d(QualeBexWebAnalytics.class.getSimpleName(), msg);
        // evaluateJavascript needs API 19, which is why the method is marked RequiresApi. The
        // result is passed to ObjectScriptCallback.INSTANCE. As with any WebView call, it must run
        // on the thread that created the WebView in the constructor.
        webView.evaluateJavascript(tracker_js_code , ObjectScriptCallback.INSTANCE);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackEvent(@AnalCatTypes int category, @AnalLabelTypes int label, String value) {
        String category_str = categoryToString(category);
        String label_str = labelToString(label);

        final String msg = "'" + category_str + "','" + label_str + "','" + value + "'";

        String tracker_js_code = "javascript:window.__cn__analitycs__.tracker("
                + "'event', " + "'" + category_str + "','" + label_str + "','" + escapeJs(value) + "')";

        Log.d(QualeBexWebAnalytics.class.getSimpleName(), msg);
        // Event results are passed to their own callback singleton, EventScriptCallback.INSTANCE.
        webView.evaluateJavascript(tracker_js_code, EventScriptCallback.INSTANCE);


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackScreen(String screen_name)
    {
        final String msg = String.format("%s %s", "screen", screen_name);
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), msg);

        if ( !screen_name.isEmpty() ) {

            // The screen name is the tracker call's only argument after the kind, escaped like the
            // other free-text values.
            String tracker_js_code = "javascript:window.__cn__analitycs__.tracker(" + "'screen', " + "'" + escapeJs(screen_name) + "')";

            webView.evaluateJavascript(tracker_js_code, ScreenScriptCallback.INSTANCE);

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackToken(String token)
    {
        // The token itself is a credential and is not written to the log
        final String msg = "token.set";
        Log.d(QualeBexWebAnalytics.class.getSimpleName(), msg);

        if ( !token.isEmpty() )  {

            String tracker_js_code = "javascript:window.__cn__analitycs__.tracker(" + "'token.set', " + "'" + escapeJs(token) + "')";


            // Token results are passed to TokenScriptCallback.INSTANCE. The escaping keeps a quote
            // inside the token from ending the string literal early.
            webView.evaluateJavascript(tracker_js_code, TokenScriptCallback.INSTANCE);

        }

    }
}
