/*
 * Opens from start() with its data in intent extras and shows a toolbar titled with the action
 * string, then the content's title. It then asks CommentsCtrl for the comment options on the
 * server chosen by the content's domain, and the answer goes to CommentsOpenResponse, which holds
 * this activity. The title click goes to ChannelClickListener. Both depend on the content id read
 * from the extras; without one, the screen shows only the toolbar and title.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.uxcam.UXCam;

import app.listeners.ChannelClickListener;
import app.listeners2.CommentsOpenResponse;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The comment thread a notification points to: the notified content's title (a tap opens the
 * content) above its comments, focused on the notified comment. The comment options are fetched
 * first; CommentsOpenResponse then adds the comments fragment.
 */
public class ContentNotificationActivity extends CoreActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    public static final String KEY_COMMENT_ID = "KEY_COMMENT_ID";
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_LINK = "KEY_LINK";

    public Intent intent;
    public ContentId contentId;
    public CommentsCtrl commentsCtrl;

    /**
     * action is a string resource id, not text; contentId must be Parcelable, since onCreate reads
     * it back with getParcelableExtra.
     */
    public static void start(Context context, String title, ContentId contentId, String commentId, @StringRes int action, String link) {
        Intent intent = new Intent(context, ContentNotificationActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT_ID, contentId);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_LINK, link);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_notification);

        intent = getIntent();
        contentId = intent.getParcelableExtra(KEY_CONTENT_ID);

        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) {
            // A missing action extra falls back to R.string.response for the toolbar title.
            toolbar.showBack().setTitle(intent.getIntExtra(KEY_ACTION, R.string.response), CNToolbar.GRAVITY_CENTER);
        }

        TextView titleView = findViewById(R.id.content_notification_title);
        // A missing title extra gives null, which leaves the view empty.
        titleView.setText(intent.getStringExtra(KEY_TITLE));

        commentsCtrl = new CommentsCtrl(this);
        if (contentId != null) {
            titleView.setOnClickListener(new ChannelClickListener(this, contentId, 2));
            // Restored activities keep the fragment they already show.
            if (savedInstanceState == null) {
                // The base URL follows the content's domain, so content from another domain is
                // fetched from its own server.
                commentsCtrl.getOptions(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId(), new CommentsOpenResponse(this));
            }
        }

        UXCam.tagScreenName("Content Notification");
        // The cast requires the application class to be MainAppLauncher; the screen is reported to
        // UXCam and to the app's analytics under the same name.
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Content Notification");
    }
}
