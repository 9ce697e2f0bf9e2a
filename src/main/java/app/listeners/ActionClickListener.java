/*
 * Routes a click to one of seven actions chosen by the integer kind given at construction, and
 * casts the untyped holder to the type that kind expects. Kinds 0 and 1 trigger another button's
 * click, 2 opens a gallery at the tapped image, 3 opens a wizard, 4 sends a password recovery, 5
 * signs in with a phone number, and any other kind toggles a bottom sheet. Whoever creates the
 * listener must pair each kind with the matching holder type, or the cast in onClick throws
 * ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.callbacks.ResetPasswordResponse;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

/**
 * Click listener for actions
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick; any value outside 0 to 5 falls to the default branch.
     */
    public final int kind;
    public final Object holder;

    public ActionClickListener(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((NewContentAdapter.ContentFormHolder) holder).iconButton.callOnClick();
                break;
            case 1:
                ((NewEventAdapter.ContentCalendarHolder) holder).calendarButton.callOnClick();
                break;
            case 2:
                GalleryViewController.GalleryAdapter.GalleryImageViewHolder imageViewHolder = (GalleryViewController.GalleryAdapter.GalleryImageViewHolder) holder;
                GalleryViewController.GalleryAdapter galleryAdapter = imageViewHolder.adapter;
                // The holder's absolute adapter position is used as the start index into the
                // adapter's image list, so the gallery opens on the tapped image.
                GalleryActivity.start(galleryAdapter.images, imageViewHolder.getAbsoluteAdapterPosition(), view.getContext());
                break;
            case 3:
                FeedFragment feedFragment = (FeedFragment) holder;
                FeedWizardActivity.open(feedFragment.getContext());
                break;
            case 4:
                ResetPasswordFragment passwordFragment = (ResetPasswordFragment) holder;
                // Recovery is sent only when a non-empty password is present; otherwise the click
                // does nothing. The stored sign-up type is first mapped through the user
                // controller, and the response callback is built around the fragment.
                if (passwordFragment.password != null && !passwordFragment.password.isEmpty()) {
                    passwordFragment.userController.recoverPassword(
                            passwordFragment.userController.getSignUpType(passwordFragment.signUpType), passwordFragment.dataValue,
                            passwordFragment.password, passwordFragment.pinCode, new ResetPasswordResponse(passwordFragment));
                }
                break;
            case 5:
                SignInWithEmailFragment emailFragment = ((SignInWithEmailFragment.SignInWithEmailAdapter) holder).fragment;
                if (emailFragment.phoneNumber != null) {
                    // Removes every character except digits and dots from the prefix text and puts
                    // the stored number after it. For example, a prefix of "+1 " and a number of
                    // "5550100" give "15550100". Nothing is sent while phoneNumber is null.
                    emailFragment.eventListener.signInWithPassword(emailFragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + emailFragment.phoneNumber);
                }
                break;
            default:
                SignUpWithEmailFragment.SignUpWithEmailAdapter emailAdapter = (SignUpWithEmailFragment.SignUpWithEmailAdapter) holder;
                // Any kind other than 0 to 5 lands here, so the holder must then be a sign-up
                // adapter.
                emailAdapter.fragment.bottomSheetDialog.showHide();
        }
    }
}
