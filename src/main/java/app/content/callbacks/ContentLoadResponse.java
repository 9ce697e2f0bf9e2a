/*
 * Finishes opening a content screen once a batch of requests completes. It reads the content,
 * list, region, tag, comment-options and reaction results and builds the activity's
 * ContentAdapter. It then sets up the toolbar either for comments and likes or for sharing and
 * view counts, and records the open in history, UXCam, analytics and the application's DMP helper.
 * When the content result is missing, it closes the activity instead. The last step loads a
 * tracking URL in an off-screen WebView whose load errors are reported by ContentWebViewClient.
 */
package app.content.callbacks;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.listeners.DialogClickListener2;
import app.listeners.NavigationClickListener2;
import app.ui.listeners.ClickDispatcher;

public final class ContentLoadResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse {
  public final ContentActivity activity;
  public final MultipleCoreRequests.CtrlRequest contentRequest;
  public final MultipleCoreRequests.CtrlRequest listRequest;
  public final MultipleCoreRequests.CtrlRequest secondListRequest;
  public final MultipleCoreRequests.CtrlRequest thirdListRequest;
  public final MultipleCoreRequests.CtrlRequest optionsRequest;
  public final MultipleCoreRequests.CtrlRequest reactionRequest;
  /**
   * Used only as the argument to APICtrl.getBaseUrl when the tracking URL is built.
   */
  public final String baseUrl;

  public ContentLoadResponse(ContentActivity activity, MultipleCoreRequests.CtrlRequest contentRequest, MultipleCoreRequests.CtrlRequest listRequest,
                             MultipleCoreRequests.CtrlRequest secondListRequest, MultipleCoreRequests.CtrlRequest thirdListRequest,
                             MultipleCoreRequests.CtrlRequest optionsRequest, MultipleCoreRequests.CtrlRequest reactionRequest, String baseUrl) {
    this.activity = activity;
    this.contentRequest = contentRequest;
    this.listRequest = listRequest;
    this.secondListRequest = secondListRequest;
    this.thirdListRequest = thirdListRequest;
    this.optionsRequest = optionsRequest;
    this.reactionRequest = reactionRequest;
    this.baseUrl = baseUrl;
  }

  @Override
  public final void onAllFinished(boolean status) {
    ContentActivity activity = this.activity;
    MultipleCoreRequests.CtrlRequest contentRequest = this.contentRequest;
    MultipleCoreRequests.CtrlRequest listRequest = this.listRequest;
    MultipleCoreRequests.CtrlRequest secondListRequest = this.secondListRequest;
    MultipleCoreRequests.CtrlRequest thirdListRequest = this.thirdListRequest;
    MultipleCoreRequests.CtrlRequest optionsRequest = this.optionsRequest;
    MultipleCoreRequests.CtrlRequest reactionRequest = this.reactionRequest;
    String baseUrl = this.baseUrl;
    // Fails fast with a NullPointerException before any request result is read.
    Objects.requireNonNull(activity);
    // Only the content result is required: a null result closes the screen and shows the error
    // toast. A null options or reaction result only hides toolbar controls, and regions and tags
    // are passed on as they are.
    if (contentRequest.getResult() == null) {
      activity.finish();
      Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    } else {
      List list = (List) listRequest.getResult();
      ContentBody contentObj = (ContentBody) contentRequest.getResult();
      List regions = (List) secondListRequest.getResult();
      List tags = (List) thirdListRequest.getResult();
      CommentsOptions options = (CommentsOptions) optionsRequest.getResult();
      Reaction reaction = (Reaction) reactionRequest.getResult();
      // A null list becomes an empty ArrayList, so the adapter always receives a list.
      List items = list == null ? new ArrayList<>() : list;
      ContentDetails details = contentObj.getDetails();
      activity.likesViewCtrl.retriveStatus(details);
      // Options the user cannot read count as missing, so neither toolbar branch below makes the
      // comments entry visible.
      if (options != null && !options.canRead()) {
        options = null;
      }
      activity.relatedCtrl.setDetails(details);
      // Content opened from the feed also reports the subscription with the notification id. Its
      // adapter gets whether the details carry a user and the negation of fromProfile (true ^ x is
      // !x). The other path passes isFeedContent and false instead.
      if (activity.fromFeed) {
        String notificationId = activity.notificationId;
        String domain = contentObj.getDetails().getDomain();
        activity.feedCtrl.onTrackSubscription(domain, notificationId, new SubscriptionTrackListener(activity));
        activity.adapter = new ContentAdapter(activity, contentObj,
                regions, tags, items, activity.commentAuthorId, activity.editComment,
                contentObj.getDetails().getUser() != null, true ^ activity.fromProfile, options, activity.verticalPager);
      } else {
        activity.adapter = new ContentAdapter(activity, contentObj, regions,
                tags, items, activity.commentAuthorId, activity.editComment, activity.isFeedContent(contentObj),
                false, options, activity.verticalPager);
      }
      activity.verticalPager.setVisibility(View.VISIBLE);
      // Content with a user opened from the feed, or any content isFeedContent accepts, gets the
      // comments-and-like toolbar. Everything else gets the share-and-views toolbar.
      if ((activity.fromFeed && contentObj.getDetails().getUser() != null) || activity.isFeedContent(contentObj)) {
        ToolbarViewController contentActionBarCtrl = activity.toolbar;
        String contentId = activity.contentId;
        LikeCtrl postCommentsCtrl = activity.likeCtrl;
        ContentAdapter contentAdapter = activity.adapter;
        if (options != null) {
          contentActionBarCtrl.commentsLayout.setVisibility(View.VISIBLE);
          // Type 2 in ClickDispatcher calls focusCommentsPage on this adapter.
          contentActionBarCtrl.commentsLayout.setOnClickListener(new ClickDispatcher(contentAdapter, 2));
        }
        contentActionBarCtrl.shareButton.setVisibility(View.GONE);
        // A null reaction hides the like button. Otherwise the icon and count show the loaded
        // reaction, and 0 and 8 are View.VISIBLE and View.GONE, so a count of 0 is hidden and a
        // count of 3 shows "3".
        if (reaction == null) {
          contentActionBarCtrl.likeButton.setVisibility(View.GONE);
        } else {
          contentActionBarCtrl.likeButton.setVisibility(View.VISIBLE);
          contentActionBarCtrl.likeButton.setOnClickListener(new LikeClickListener(contentActionBarCtrl, reaction, postCommentsCtrl, contentId));
          contentActionBarCtrl.likeImage.setImageResource(reaction.isReaction() ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like);
          contentActionBarCtrl.likeCount.setText(String.valueOf(reaction.getReactions()));
          contentActionBarCtrl.likeCount.setVisibility(reaction.getReactions() > 0 ? 0 : 8);
        }
      } else {
        ToolbarViewController contentActionBarCtrl = activity.toolbar;
        ContentAdapter contentAdapter = activity.adapter;
        Objects.requireNonNull(contentActionBarCtrl);
        // The page URL becomes the toolbar subtitle.
        contentActionBarCtrl.subtitle = details.getWebPageURl();
        contentActionBarCtrl.likeButton.setVisibility(View.GONE);
        contentActionBarCtrl.shareCount.setVisibility(View.GONE);
        contentActionBarCtrl.shareButton.setVisibility(View.VISIBLE);
        contentActionBarCtrl.shareButton.setOnClickListener(new NavigationClickListener2(contentActionBarCtrl, 2));
        if (options != null) {
          contentActionBarCtrl.commentsLayout.setVisibility(View.VISIBLE);
          contentActionBarCtrl.commentsLayout.setOnClickListener(new DialogClickListener2(contentAdapter, 3));
        }
        int views = details.getViews();
        // A view count of zero skips the toolbar animation; any other count is handed to
        // ViewCountCallback.
        if (views != 0) {
          contentActionBarCtrl.animateVisibility(contentActionBarCtrl.toolbarLayout, false, new ViewCountCallback(contentActionBarCtrl, views));
        }
      }
      activity.progressView.setVisibility(View.GONE);
      // The category entry is written into the activity's shared extraValues map before logging.
      // The event name is UGC_opened when the details have a user, otherwise News_opened.
      activity.extraValues.put("category", "content_opened");
      UXCam.logEvent(contentObj.getDetails().getUser() != null ? "UGC_opened" : "News_opened", activity.extraValues);
      // A missing extra defaults to 0, and only the value 2 routes the read into the notification
      // history call.
      int categoryTypeSource = activity.getIntent().getIntExtra("category_type_source", 0);
      ContentDetails readDetails = details;
      if (categoryTypeSource == 2) {
        activity.historyEventsCtrl.saveReadArticleFromNotification(new ContentId(readDetails));
      } else {
        activity.historyEventsCtrl.saveReadArticle(new ContentId(readDetails));
      }
      ((MainAppLauncher) activity.getApplicationContext()).getDMP().putDataInWebView("ITEM", contentObj.getJsonContent(), QualeBexSession.getInstance(activity).getDmp(activity.getContext()));
      activity.analytics.trackContentOpened(activity, categoryTypeSource, readDetails);
      // Only non-feed content sends this extra event. The site label is "today" when isToday() is
      // true; otherwise it is the fixed label lowercased with Locale.ROOT, so the device locale
      // cannot change it.
      if (!activity.isFeedContent(contentObj)) {
        int eventType = 3;
        int eventCode = 12;
        String siteLabel = readDetails.isToday() ? "today" : "SampleCity".toLowerCase(Locale.ROOT);
        String id = readDetails.getId();
        ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().track(eventType, eventCode, siteLabel, id);
      }
      String itemId = activity.contentId;
      // A new WebView on the application context, never attached to a layout here, only issues the
      // tracking request with the extended user agent.
      WebView webView = new WebView(activity.getApplicationContext());
      String baseUrlKey = baseUrl;
      String resolvedBaseUrl = APICtrl.getBaseUrl(baseUrlKey);
      // No separator is added, so the resolved base must supply any trailing slash. For content id
      // 42 the appended part is item/track/?id=42.
      String trackUrl = resolvedBaseUrl + "item/track/?id=" + itemId;
      webView.getSettings().setUserAgentString(AdWebViewCtrl.appendUserAgent(webView.getSettings().getUserAgentString()));
      webView.setWebViewClient(new ContentWebViewClient(activity));
      webView.loadUrl(trackUrl);
    }
  }
}
