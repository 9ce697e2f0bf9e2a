/*
 * Fills an author row from a ContentDetails and wires its clicks. bind takes the name, place and
 * picture from the user attached to the content when there is one, otherwise from the content's
 * author, and shows initials when no picture URL is found. When the author has an id, the row
 * shows the menu and asks UserCtrl for the author's profile, attaching the profile links only when
 * that call succeeds. When there is no id, the menu is hidden and the row links to the author's
 * page URL if one exists. Every click goes through a FeedAuthorClickHandler created for each bind.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.clicklisteners.ChannelGalleryFilterClickListener;
import app.listeners.SelectionClickListener;
import app.ui.listeners.ViewClickDispatcher;

/**
 * Author row of a feed content: the author's picture (or initials), name, place and date, and the
 * menu button. A user author opens their public profile once it is loaded; an author with only a
 * page URL opens that page.
 */
public class FeedAuthorViewController {

    public final View view;
    public final View rootView;
    public final UserCtrl userCtrl;
    public final FeedDialogViewCtrl listener;

    public final View profilePictureContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profileZone;
    public final QualeBexTextView profilePlaceholderName;
    public final ImageView profileImage;
    public final QualeBexTextView feedDate;
    public final View profileTopMenu;

    /**
     * Month names always come out in Italian, whatever the device language.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ITALY);

    /**
     * Overwritten on each bind, so the controller always reflects the last bound content.
     */
    public ContentDetails details;
    // the author of the bound content; the menu works on its id
    public Author item;
    /**
     * After bind this is the same object as item; both are null when the content has no author.
     */
    public Author author;

    public FeedAuthorViewController(View view, UserCtrl userCtrl, FeedDialogViewCtrl listener) {
        this.view = view;
        this.rootView = view;
        this.userCtrl = userCtrl;
        this.listener = listener;

        profilePictureContainer = view.findViewById(R.id.profile_picture_container);
        profileName = view.findViewById(R.id.profile_name);
        profileZone = view.findViewById(R.id.profile_zone);
        profilePlaceholderName = view.findViewById(R.id.profile_placeholder_name);
        profileImage = view.findViewById(R.id.profile_image);
        feedDate = view.findViewById(R.id.feed_date);
        profileTopMenu = view.findViewById(R.id.profile_top_menu);
    }

    public void bind(ContentDetails contentDetails) {
        details = contentDetails;
        item = contentDetails.getAuthor();
        author = item;

        // Inside this class the simple name resolves to the nested subclass, which only forwards
        // to the top-level handler. A new handler is made on each bind, but it points to this same
        // controller, whose fields hold the latest content.
        final FeedAuthorClickHandler handler = new FeedAuthorClickHandler(this);
        final User user = contentDetails.getUser();

        // The name is the user's if there is a user, else the author's, else an empty string; the
        // initials below are built from this same value.
        final String name = user != null ? user.getName() : author != null ? author.getName() : "";
        profileName.setText(name);

        if (user != null) {
            // The zone is appended as "City - Zone" only when it is non-empty.
            if (user.getZone() != null && !user.getZone().isEmpty()) {
                profileZone.setText(String.format("%s - %s", user.getCity(), user.getZone()));
            } else {
                profileZone.setText(user.getCity());
            }
        } else {
            // Without a user, the content's own city is shown with no zone.
            profileZone.setText(contentDetails.getCity());
        }

        // Without a creation time, the date text is left as it was.
        if (contentDetails.getCreated() != null) {
            feedDate.setText(dateTimeFormat.format(contentDetails.getCreated()));
        }

        // When the user has no picture, the author's URL is used instead; the result is null when
        // there is no author either.
        final String pictureUrl = user != null && user.isHasPicture() ? user.getImage() : author != null ? author.getPictureUrl() : null;
        if (pictureUrl != null && !pictureUrl.isEmpty()) {
            profileImage.setVisibility(View.VISIBLE);
            profilePlaceholderName.setVisibility(View.GONE);
            // The cast requires profile_image in the layout to be an ImageViewWithMask.
            ImageLoader.loadUrlWithMask(pictureUrl, view.getContext(), R.drawable.placeholder_mask_40, R.drawable.com_facebook_profile_picture_blank_square, (ImageViewWithMask) profileImage);
        } else {
            // The initials come from the same name shown in profileName.
            profilePlaceholderName.setText(UserUtils.getAuthorPlaceholder(name));
            profileImage.setVisibility(View.GONE);
            profilePlaceholderName.setVisibility(View.VISIBLE);
        }

        // Listeners from an earlier bind are cleared first, so a recycled row does not keep a
        // previous author's link when this content gets none.
        profilePictureContainer.setOnClickListener(null);
        profileName.setOnClickListener(null);
        if (author != null && author.getId() != null && !author.getId().isEmpty()) {
            profileTopMenu.setVisibility(View.VISIBLE);
            profileTopMenu.setOnClickListener(new ViewClickDispatcher(handler, 3));

            // The profile opens with the author as the server describes it.
            userCtrl.getAuthorProfile(author.getId(), new CoreController.ParsedResponse<CommentAuthor>() {
                @Override
                public void onSuccess(CommentAuthor commentAuthor) {
                    profilePictureContainer.setOnClickListener(new ChannelGalleryFilterClickListener(handler, commentAuthor, 2));
                    profileName.setOnClickListener(new ChannelGalleryFilterClickListener(handler, commentAuthor, 2));
                }

                @Override
                public void onError(@NonNull String error) {
                    // The row stays without a profile link.
                }
            });
        } else {
            profileTopMenu.setVisibility(View.GONE);
            if (author != null && author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty()) {
                // The page link is wired only when the URL is non-empty; otherwise the row has no
                // links at all.
                profilePictureContainer.setOnClickListener(new SelectionClickListener(handler, 2));
                profileName.setOnClickListener(new SelectionClickListener(handler, 2));
            }
        }
    }

    /**
     * The click target of the menu button and of the author page link.
     */
    public static class FeedAuthorClickHandler extends it.qualebex.qualebex.ui.feed.controller.FeedAuthorClickHandler {

        public FeedAuthorClickHandler(FeedAuthorViewController controller) {
            super(controller);
        }
    }
}
