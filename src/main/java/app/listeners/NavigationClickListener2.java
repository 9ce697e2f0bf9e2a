/*
 * Handles navigation-style clicks, with kind choosing the action. The kinds reset a map row back
 * to its form, report a selected content type, share the toolbar subtitle as plain text, or open a
 * content management screen from settings. By default the click skips sign-up. The holder must be
 * the type that kind expects, or the cast throws.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;

/**
 * Click listener for navigation action
 */
public final class NavigationClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object holder;

    public NavigationClickListener2(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                NewContentAdapter.ContentMapHolder mapHolder = (NewContentAdapter.ContentMapHolder) holder;
                // Shows the form and hides the map, then clears the content value and the form
                // fields, so the row returns to an empty entry state.
                mapHolder.formContainer.setVisibility(View.VISIBLE);
                mapHolder.mapContainer.setVisibility(View.GONE);
                mapHolder.iconButton.setVisibility(View.VISIBLE);
                mapHolder.content.setValue("");
                mapHolder.setFormEdit("", "", null);
                break;
            case 1:
                NewEventAdapter.ContentFormHolder formHolder = (NewEventAdapter.ContentFormHolder) holder;
                // The content type comes from the row's view tag, which must hold a
                // NewContent.ContentType.
                formHolder.listener.onItemSelected((NewContent.ContentType) formHolder.itemView.getTag());
                break;
            case 2:
                ToolbarViewController toolbarViewController = (ToolbarViewController) holder;
                // No share sheet is shown without a subtitle. The send intent carries the subtitle
                // as text/plain inside a chooser, so the user picks the receiving app.
                if (toolbarViewController.subtitle != null) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, toolbarViewController.subtitle);
                    sharingIntent.setType("text/plain");
                    toolbarViewController.activity.startActivity(Intent.createChooser(sharingIntent, "Condividi con"));
                }
                break;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) holder;
                // A fragment that is not attached has no context, and then the click does nothing.
                // The screen name is tagged and tracked before the destination is chosen.
                if (settingsFragment.getContext() != null) {
                    UXCam.tagScreenName("Content Manager");
                    ((MainAppLauncher) settingsFragment.getContext().getApplicationContext()).
                            getAnalytics().trackScreen("Content Manager");
                    // Logged-in users go to follow editing; everyone else goes to the dislikes
                    // screen.
                    if (settingsFragment.session.isLoggedIn()) {
                        EditFollowActivity.start(settingsFragment.getContext());
                    } else {
                        UserDislikesActivity.open(settingsFragment.getContext());
                    }
                }
                break;
            // Any kind above 3 lands here, so the holder must then be a sign-up fragment.
            default:
                ((SignUpFragment) holder).eventListener.onSkipButton();
        }
    }
}
