/*
 * Dispatches one click by the integer kind given at construction, acting on a single untyped
 * target cast per branch. Branches cover content form selection, a profile follow or unblock,
 * comment likes, follow settings and discussion zones. Others open the settings profile, save a
 * user profile, open an outbrain privacy page, go back from the map or open a city's store link.
 * The profile-save branch validates fields in a fixed order before any network call. Only a fully
 * valid form starts an upload, and the upload path depends on whether an image was picked.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.callbacks.ProfileUploadObserver;
import app.callbacks.UpdateProfileCallback;

import app.listeners2.BlockUserListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.outbrain.RecommandationsLauncher;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.fragments.blocks.OBAdvertBlockFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.settings.CitiesActivity;

import java.util.HashMap;
import java.util.Objects;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewContentAdapter.NewContentFormListener privateForm = (NewContentAdapter.NewContentFormListener) target;
                // The clicked view's tag must hold a NewContent.ContentType, and that type is the
                // one selected.
                privateForm.onItemSelected((NewContent.ContentType) view.getTag());
                break;
            }
            case 1: {
                NewEventAdapter.NewEventFormListener listener = (NewEventAdapter.NewEventFormListener) target;
                listener.onItemSelected(NewContent.ContentType.GPS);
                break;
            }
            case 2: {
                PublicProfileActivity activity = (PublicProfileActivity) target;
                // A blocked author is removed from the ignore list, with BlockUserListener
                // handling the result. Otherwise the click follows, but only once currentFeedModel
                // is set; while it is null nothing happens.
                if (activity.blockStatus.equals(FeedDialogViewCtrl.Block.BLOCKED)) {
                    activity.feedCtrl.removeIgnoreUserList(activity.authorId, new BlockUserListener(activity));
                    break;
                } else {
                    FeedModel feedModel = activity.currentFeedModel;
                    if (feedModel != null) {
                        activity.onFollow(feedModel);
                        break;
                    }
                }
                break;
            }
            case 3: {
                CommentHolder commentHolder = (CommentHolder) target;
                // The comment is read from the item view's tag and passed with the like button and
                // the row's current position.
                commentHolder.listener.onLikeClick((Comment) commentHolder.itemView.getTag(), commentHolder.likeButton, commentHolder.getAbsoluteAdapterPosition());
                break;
            }
            // Asks the follow settings listener to show the editor for tag feeds.
            case 4:
                ((SettingsFollowFragment) target).eventListener.showEditFollow(FeedModel.FeedType.TAG);
                break;
            case 5: {
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) target;
                // Zone 0 is selected, both radio rows are cleared and then the first is checked,
                // so only the first row ends up checked.
                fragment.selectedZone.set(0);
                fragment.firstZoneRow.setRadioChecked(false);
                fragment.secondZoneRow.setRadioChecked(false);
                fragment.firstZoneRow.setRadioChecked(true);
                break;
            }
            case 6: {
                SettingsFragment fragment = (SettingsFragment) target;
                fragment.openPublicProfile();
                break;
            }
            case 7: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                // Checks run in the order first name, last name, street, street number, city and
                // stop at the first failure. Name errors show a toast and address errors go to
                // mapAddressError. For example, an empty last name together with an empty street
                // shows only the surname toast.
                if (fragment.firstNameInput.getText().toString().length() < 1) {
                    Toast.makeText(fragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                    break;
                } else if (fragment.lastNameInput.getText().toString().length() < 1) {
                    Toast.makeText(fragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    String street = fragment.street;
                    if (street == null || street.isEmpty()) {
                        fragment.mapAddressError.setText(fragment.getString(R.string.new_content_street_missing));
                        break;
                    } else {
                        String streetNumber = fragment.streetNumber;
                        if (streetNumber == null || streetNumber.isEmpty()) {
                            fragment.mapAddressError.setText(fragment.getString(R.string.new_content_street_code_missing));
                            break;
                        } else {
                            String city = fragment.city;
                            if (city == null || city.isEmpty()) {
                                fragment.mapAddressError.setText(fragment.getString(R.string.new_content_location_missing));
                                break;
                            } else if (fragment.imagePath != null) {
                                HashMap<String, String> params = fragment.buildProfileParams();
                                params.put("image", fragment.imagePath);
                                fragment.setProgressVisible(true);
                                fragment.userCtrl.updateUserData(params, fragment, new ProfileUploadObserver(fragment));
                                break;
                            } else {
                                HashMap<String, String> params = fragment.buildProfileParams();
                                fragment.setProgressVisible(true);
                                fragment.progressBar.setProgress(30);
                                fragment.userCtrl.updateUserData(params, new UpdateProfileCallback(fragment));
                                break;
                            }
                        }
                    }
                }
            }
            case 8: {
                OBAdvertBlockFragment blockFragment = (OBAdvertBlockFragment) target;
                // The fragment's context is used to open the outbrain privacy policy.
                RecommandationsLauncher.openPrivacyPolicy(blockFragment.getContext());
                break;
            }
            case 9: {
                MapActivity mapActivity = (MapActivity) target;
                // The click acts as the map screen's back action.
                mapActivity.onBackPressed();
                break;
            }
            default: {
                CitiesActivity.CityAdapter.CityViewHolder cityViewHolder = (CitiesActivity.CityAdapter.CityViewHolder) target;
                // The adapter comes from the holder's binding, and the city from its absolute
                // position, which must lie inside cities.
                CitiesActivity.CityAdapter cityAdapter = (CitiesActivity.CityAdapter) cityViewHolder.getBindingAdapter();
                Activity activity = cityAdapter.activity;
                CityApp cityApp = cityAdapter.cities.get(cityViewHolder.getAbsoluteAdapterPosition());
                Objects.requireNonNull(activity);
                // A VIEW intent on the city's store link lets the system open it with whatever app
                // handles that URI.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(cityApp.storeLink));
                activity.startActivity(intent);
                break;
            }
        }
    }
}
