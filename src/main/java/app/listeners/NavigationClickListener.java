/*
 * View.OnClickListener that runs one of six actions chosen by kind against the stored target, cast
 * to the type that action needs. Kinds 0 to 4 are explicit; every other value takes the default
 * branch, which shows a badge dialog. Most branches navigate: to app notification settings, to the
 * change-password screen or to content details.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.listener.BadgeEventListener;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;

/**
 * Click listener whose action is selected by {@code kind}.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NewEventAdapter.ContentLabelHolder contentLabelHolder = (NewEventAdapter.ContentLabelHolder) this.target;
                // The content type handed to the listener is read from the holder's itemView tag.
                contentLabelHolder.listener.onItemSelected((NewContent.ContentType) contentLabelHolder.itemView.getTag());
                return;
            case 1:
                NotificationSettingsActivity notificationSettingsActivity = (NotificationSettingsActivity) this.target;
                // API 26 and later open the per-app notification settings with the package name as
                // an extra; older versions fall back to the app details screen addressed by a
                // package: URI.
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", notificationSettingsActivity.getPackageName());
                    notificationSettingsActivity.startActivity(intent);
                    return;
                }
                Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                detailsIntent.setData(Uri.parse("package:" + notificationSettingsActivity.getPackageName()));
                notificationSettingsActivity.startActivity(detailsIntent);
                return;
            case 2:
                ((FeedFragment) this.target).dialogViewCtrl.onAddContentMenu();
                return;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                ChangePasswordActivity.start(settingsFragment.getContext());
                return;
            case 4:
                ContentDetails contentDetails = ((ChannelMapViewCtrl) this.target).details;
                // With no loaded details the click does nothing; otherwise the details open using
                // the clicked view's context.
                if (contentDetails != null) {
                    ContentActivity.open(contentDetails, 3, view.getContext());
                    return;
                }
                return;
            default:
                BadgeEventListener badgeEventListener = (BadgeEventListener) this.target;
                badgeEventListener.showDialog();
                return;
        }
    }
}
