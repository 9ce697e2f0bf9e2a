/*
 * Dispatches one of six click actions by actionType on a single untyped target. The actions open
 * the channel stored in a holder's tag, send a message from the contact screen, report a long
 * click on a comment, open the neighbourhood news channel from settings, validate and submit the
 * sign-up profile form, or open the location picker. Each branch casts the target to the type it
 * needs, so the target must match the actionType. Any value other than 0 to 4 runs the
 * location-picker branch.
 */
package app.clicklisteners;

import android.view.View;
import android.widget.Toast;

import app.callbacks.FacebookRegistrationResponse;
import app.callbacks.FacebookSignUpResponse;
import app.callbacks.FacebookSignUpUploadObserver;
import app.callbacks.GoogleSignUpUploadObserver;
import app.callbacks.SignUpLoginResponse;
import app.callbacks.SignUpUploadObserver;

import com.facebook.AccessToken;
import com.uxcam.UXCam;

import app.listeners2.ContactUserResponse;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.util.HashMap;

public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which of the bundled click actions runs on the target.
    public final int actionType;
    /**
     * Fragment, activity or holder the action runs on; actionType fixes its runtime type.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                ChannelDetailHolder holder = (ChannelDetailHolder) target;
                // The channel comes from the item view's tag, so the adapter must set that tag to
                // a Channel when it binds the row.
                holder.clickListener.onChannelClick(((Channel) holder.itemView.getTag()));
                break;
            case 1:
                ContactUserActivity contactUserActivity = (ContactUserActivity) target;
                // The keyboard is hidden on every tap, even when no message is sent.
                contactUserActivity.keyboardUtil.hideKeyboard();
                String message = contactUserActivity.messageField.getText().toString();
                // Only an empty message is skipped. Text made only of spaces is not empty, so it
                // is still sent.
                if (!message.isEmpty()) {
                    contactUserActivity.feedCtrl.sendUserMessage(contactUserActivity.commentAuthorId, contactUserActivity.objectId, message, new ContactUserResponse(contactUserActivity));
                }
                break;
            case 2:
                CommentHolder commentHolder = (CommentHolder) target;
                // The absolute adapter position is passed as is, including NO_POSITION (-1) for a
                // row that is no longer bound.
                commentHolder.listener.onLongClick((Comment) commentHolder.itemView.getTag(), commentHolder.getAbsoluteAdapterPosition());
                break;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // Builds a normal channel in memory for the user's zone. Its content URL lists
                // items by zone, and its name and title both read "Notizie da " followed by the
                // zone from the session user.
                Channel channel = new Channel("https://www.news.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.NORMAL_CHANNEL, settingsFragment.getContext());
                channel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
                channel.setContentUrl(new ApiURL("https://www.news.example/~shared/do/api/mobile-app//item/list/by_zone/"));
                channel.setName("Notizie da " + settingsFragment.session.getUser().getZone());
                channel.setTitle("Notizie da " + settingsFragment.session.getUser().getZone());
                // The screen name is tagged before the context check, so the tagging happens even
                // when the fragment has no context.
                UXCam.tagScreenName("Channel neighborhood");
                // A detached fragment has no context, and then neither analytics nor the channel
                // screen runs.
                if (settingsFragment.getContext() != null) {

                    MainAppLauncher app = (MainAppLauncher) settingsFragment.getContext().getApplicationContext();
                    app.getAnalytics().trackScreen("hannel neighborhood");
                    ChannelActivity.start(channel, settingsFragment.getContext());
                }
                break;
            case 4:
                SignUpProfileFragment profileFragment = ((SignUpProfileFragment) target);
                Toast errorToast;
                // Checks run in order, and the first failure wins. An empty first name, last name
                // or map address builds an error toast. For example, first name "Ana" with an
                // empty last name shows surname_empty.
                if (profileFragment.firstNameInput.getText() == null || profileFragment.firstNameInput.getText().toString().isEmpty()) {
                    errorToast = Toast.makeText(profileFragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT);
                } else if (profileFragment.lastNameInput.getText() == null || profileFragment.lastNameInput.getText().toString().isEmpty()) {
                    errorToast = Toast.makeText(profileFragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT);
                } else if (profileFragment.mapAddressText.getText() == null || profileFragment.mapAddressText.getText().toString().isEmpty()) {
                    errorToast = Toast.makeText(profileFragment.getContext(), profileFragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT);
                } else if (profileFragment.city == null || profileFragment.city.isEmpty()) {
                    // A missing city, street or street number ends the click with no toast.
                    return;
                } else if (profileFragment.street == null || profileFragment.street.isEmpty()) {
                    return;
                } else if (profileFragment.streetNumber == null || profileFragment.streetNumber.isEmpty()) {
                    return;
                } else {
                    if (profileFragment.keyboardUtil != null) {
                        profileFragment.keyboardUtil.hideKeyboard();
                    }

                    // Once all fields pass, the sign-up type picks the flow: Facebook, Google, or
                    // any other type. Each flow uploads the chosen image when imagePath is set,
                    // and otherwise calls the plain sign-up with the form fields and avatar id.
                    if (profileFragment.signUpType == SignUpActivity.SignUpType.FACEBOOK) {

                        if (profileFragment.imagePath != null) {
                            HashMap<String, String> params = profileFragment.buildSignUpParams();
                            final String[] localPath = new String[1];
                            AccessToken token = AccessToken.getCurrentAccessToken();
                            if (token != null) {
                                // The current Facebook access token goes under "value". Without a
                                // token, nothing is sent.
                                params.put("value", token.getToken());
                                profileFragment.userController.signUpAndUpload(profileFragment, params, new FacebookSignUpUploadObserver(profileFragment, localPath));
                            }
                        } else {
                            // Progress is shown before the token check.
                            profileFragment.setProgressVisible(true);
                            final AccessToken token = AccessToken.getCurrentAccessToken();
                            if (token != null) {
                                profileFragment.userController.signupWithFacebook(token.getToken(), profileFragment.password, profileFragment.firstNameInput.getText().toString(), profileFragment.lastNameInput.getText().toString(),
                                        profileFragment.cityHelper.getProvinceForCity(profileFragment.city), profileFragment.city, profileFragment.street, profileFragment.streetNumber, profileFragment.avatarId, new FacebookSignUpResponse(profileFragment));
                            }
                        }
                    } else if (profileFragment.signUpType == SignUpActivity.SignUpType.GOOGLE) {
                        if (profileFragment.imagePath != null) {
                            HashMap<String, String> params = profileFragment.buildSignUpParams();
                            final String[] localPath = new String[1];
                            // For Google sign-up, "value" carries the selected country instead of
                            // a token.
                            params.put("value", profileFragment.selectedCountry);
                            profileFragment.userController.signUpAndUpload(profileFragment, params, new GoogleSignUpUploadObserver(profileFragment, localPath));
                        } else {
                            profileFragment.setProgressVisible(true);
                            profileFragment.userController.signupWithGoogle(profileFragment.selectedCountry, profileFragment.password, profileFragment.firstNameInput.getText().toString(), profileFragment.lastNameInput.getText().toString(),
                                    profileFragment.cityHelper.getProvinceForCity(profileFragment.city), profileFragment.city, profileFragment.street, profileFragment.streetNumber, profileFragment.avatarId, new FacebookRegistrationResponse(profileFragment));
                        }
                    } else {

                        if (profileFragment.imagePath != null) {
                            HashMap<String, String> params = profileFragment.buildSignUpParams();
                            // Other sign-up types send the pin and the initial data under "pin"
                            // and "value".
                            params.put("pin", profileFragment.pinCode);
                            params.put("value", profileFragment.initialData);
                            // A fresh one-element array is shared with the upload observer.
                            final String[] localPath = new String[1];
                            profileFragment.userController.signUpAndUpload(profileFragment, params, new SignUpUploadObserver(profileFragment, localPath));
                        } else {
                            profileFragment.setProgressVisible(true);
                            // The controller maps the fragment's sign-up type to its own type
                            // value before the request.
                            profileFragment.userController.signUp(profileFragment.userController.getSignUpType(profileFragment.signUpType), profileFragment.initialData, profileFragment.pinCode,
                                    profileFragment.firstNameInput.getText().toString(), profileFragment.lastNameInput.getText().toString(), profileFragment.cityHelper.getProvinceForCity(profileFragment.city),
                                    profileFragment.city, profileFragment.street, profileFragment.streetNumber, profileFragment.password, profileFragment.avatarId, new SignUpLoginResponse(profileFragment));
                        }
                    }
                    // A submitted form returns here, so the error toast below is shown only after
                    // a failed check.
                    return;
                }
                errorToast.show();
                break;

            default:
                final UserProfileFragment userProfileFragment = (UserProfileFragment) target;
                // Any actionType not handled above opens the location picker of the profile
                // fragment.
                userProfileFragment.onLocationPicker();
                break;
        }
    }
}
