/*
 * Routes an Activity Result API callback to one of two screens, chosen by the kind given at
 * construction. Kind 0 treats the target as an EditUserFollowActivity, and any other value treats
 * it as a FilteredActivity. Each branch acts only when the result code is RESULT_OK and the
 * returned Intent is non-null, so a cancelled or empty result leaves the screen unchanged. The
 * target is stored as a plain Object and cast on every call, so the kind and the activity type
 * must match or the cast throws ClassCastException.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Objects;

/** A utility activity result handler callback class.
 */
public final class ActivityResultHandler
        implements ActivityResultCallback {

  /**
   * Chooses the branch in onActivityResult: 0 handles follow edits, and every other value handles
   * the filter choice.
   */
  public final int kind;
  public final Object target;

  public ActivityResultHandler(CoreActivity activity, int kind) {
    this.kind = kind;
    target = activity;
  }

  @Override
  public final void onActivityResult(Object obj) {
    switch (kind) {
      case 0: {
          // Updates the single activity follow item state after user choice coming back from it.
          EditUserFollowActivity activity = (EditUserFollowActivity) target;
          ActivityResult result = (ActivityResult) obj;
          Objects.requireNonNull(activity);

          if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
              // Parse any result as a follow status change.
              boolean blocked = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
              boolean followed = data.getBooleanExtra("FOLLOW_USER_REQUEST", false);
              String id = data.getStringExtra("comment-author-id");
              activity.feedCtrl.getIgnoreUserList(new IgnoreUsersResponseListener(activity));
              activity.searchAdapter.updateFollowData(id, followed, blocked);
            }
          }
          break;
        }
      default: {
          // Manage result from activity for changing filter.
          FilteredActivity activity = (FilteredActivity) target;
          ActivityResult result = (ActivityResult) obj;
          Objects.requireNonNull(activity);

          if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
              // The chosen filter and type filters are first stored on the activity, so the
              // fragment can copy them below.
              activity.selectedFilter = FilterChoiceActivity.getResult(data);
              activity.replaceTypeFilters(FilterChoiceActivity.getTypeResult(data));
              // With no content fragment, only the activity fields change. With one, the query is
              // cleared in the activity, the toolbar search field and the fragment, and the first
              // page is requested again with the new filters.
              if (activity.contentFragment != null) {
                activity.query = "";
                activity.toolbar.setSearchValue("", (EditText) activity.findViewById(R.id.search_edit));
                FilteredActivity.FilteredContentFragment fragment = activity.contentFragment;
                fragment.selectedFilter = activity.selectedFilter;
                fragment.typeFilters = activity.selectedTypes;
                fragment.query = "";
                fragment.requestFirstPage();
              }
            }
          }
          break;
        }
    }
  }
}
