/*
 * Dispatches clicks by an integer type to forms, a comment holder, password creation or settings.
 * The target is cast to the class fixed for each type, so the type and the object must match.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

public final class SecondaryClickDispatcher implements View.OnClickListener {
  public final int type;
  public final Object target;

  public SecondaryClickDispatcher(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 1:
        NewContentAdapter.NewContentFormListener gpsEventDelegate = (NewContentAdapter.NewContentFormListener) target;
      int registrationINT =  NewContentAdapter.ContentMapHolder.initialValue;
        // Always selects GPS, whatever view was clicked.
        gpsEventDelegate.onItemSelected(NewContent.ContentType.GPS);
        break;
      case 2:
        NewEventAdapter.NewEventFormListener eventFormListener =
                (NewEventAdapter.NewEventFormListener) target;
      // The type comes from the clicked view's own tag, which must hold a NewContent.ContentType.
      NewContent.ContentType tag = (NewContent.ContentType) view.getTag();
      eventFormListener.onItemSelected(tag);
        break;
      case 3:
        FeedProfileCommentHolder commentHolder = (FeedProfileCommentHolder) target;
        // Forwards the tap to the profile name's click listener.
        commentHolder.profileName.callOnClick();
        break;
      case 4:
        CreatePasswordFragment createPasswordFragment = (CreatePasswordFragment) target;
        String password = createPasswordFragment.password;
        // With no password entered yet, the tap does nothing; otherwise the profile edit gets
        // data, pin, password and signUpType together.
        if (password != null) {
          createPasswordFragment.signUpListener.editProfile(createPasswordFragment.data,
                  createPasswordFragment.pin, password, createPasswordFragment.signUpType);
        }
        break;
      default:
        SettingsFragment settingsFragment = (SettingsFragment) target;
        // Support opens only while the fragment is attached to an activity.
        if(settingsFragment.getActivity() != null){
      SupportActivity.start(settingsFragment.getActivity());
    }
        break;
    }
  }
}
