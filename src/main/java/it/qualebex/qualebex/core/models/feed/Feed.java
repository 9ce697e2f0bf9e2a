/*
 * Describes one choice of the bottom sheet menus and builds the list of choices for each place the
 * sheet opens from. Every static list method resolves strings and icons through item with the
 * given Context, so each Feed holds ready text and a drawable rather than resource ids. The list
 * order is the order shown. The ActionType of the tapped entry tells the caller what to run.
 */
package it.qualebex.qualebex.core.models.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

/**
 * One choice of the feed bottom sheet: a title, an optional description, an icon and the action
 * it runs. The static lists build the sheet of each place it opens from.
 */
public class Feed
{

    /**
     * Several lists share a constant, so the constant alone does not always tell which menu or
     * which label a choice came from.
     */
    public enum ActionType
    {
        NEW_CONTENT_FEED, PRODUCT_FEED, EVENTS_FEED, DISCUSSION_FEED, MAGAZINE_FEED, FOLLOW_USER, DELETE_ITEM, CONFIRM_DELETE_ITEM,
        CONTENT_ALERT, BLOCK_USER, CONFIRM_BLOCK_USER, REMOVE_BLOCK_USER, CONFIRM_REMOVE_BLOCK_USER, COMMENT_ALERT, EDIT_COMMENT
    }

    /**
     * Who sees an uploaded content; sent lower-case as geo_visibility.
     */
    public enum FeedGeoVisibility
    {
        ZONE, CITY
    }

    private final String title;
    private final String description;
    private final Drawable icon;
    /**
     * Holds the ActionType of the choice, not a feed.
     */
    private final ActionType feedType;

    public Feed(String title, String description, Drawable icon, ActionType feedType)
    {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.feedType = feedType;
    }

    /**
     * A description id of 0 means none and yields an empty string, since 0 is never a valid
     * resource id. The title and icon ids must be real resources.
     */
    private static Feed item(Context context, @StringRes int title, @StringRes int description, @DrawableRes int icon, ActionType type)
    {
        return new Feed(context.getString(title), description != 0 ? context.getString(description) : "",
                ContextCompat.getDrawable(context, icon), type);
    }

    /**
     * The kinds of content a user can publish.
     */
    public static ArrayList<Feed> getContentTypeItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        // The order here is the order shown: discussion, new content, product, events.
        items.add(item(context, R.string.feed_bottom_menu_title_1, R.string.feed_bottom_menu_desc_1, R.drawable.btn_popup_message, ActionType.DISCUSSION_FEED));
        items.add(item(context, R.string.feed_bottom_menu_title_2, R.string.feed_bottom_menu_desc_2, R.drawable.camera_black, ActionType.NEW_CONTENT_FEED));
        items.add(item(context, R.string.feed_bottom_menu_title_3, R.string.feed_bottom_menu_desc_3, R.drawable.tag, ActionType.PRODUCT_FEED));
        items.add(item(context, R.string.feed_bottom_menu_title_4, R.string.feed_bottom_menu_desc_4, R.drawable.events, ActionType.EVENTS_FEED));
        return items;
    }

    /**
     * The menu of another user's profile; following tells whether the reader follows the user.
     */
    public static ArrayList<Feed> getUserTypeItemList(Context context, boolean following)
    {
        ArrayList<Feed> items = new ArrayList<>();
        // following picks only the label. Both labels carry FOLLOW_USER, so the action type does
        // not say which of the two was shown.
        items.add(item(context, following ? R.string.tag_unfollow : R.string.tag_follow, 0, R.drawable.btn_popup_plus_user, ActionType.FOLLOW_USER));
        items.add(item(context, R.string.tag_ignore, 0, R.drawable.slash_gray, ActionType.BLOCK_USER));
        return items;
    }

    /**
     * The menu of a content published by another user.
     */
    public static ArrayList<Feed> getUserContentTypeItemList(Context context, boolean following)
    {
        ArrayList<Feed> items = new ArrayList<>();
        // Saving uses MAGAZINE_FEED, the same type as removing a bookmark in
        // getRemoveBookmarkItemList; only the label differs.
        items.add(item(context, R.string.feed_menu_save, 0, R.drawable.bookmark_gray, ActionType.MAGAZINE_FEED));
        items.add(item(context, following ? R.string.tag_unfollow : R.string.tag_follow, 0, R.drawable.btn_popup_plus_user, ActionType.FOLLOW_USER));
        // Reporting a content is CONTENT_ALERT, while reporting a comment in
        // getCommentTypeItemList uses COMMENT_ALERT.
        items.add(item(context, R.string.content_report_title, 0, R.drawable.round_error_red, ActionType.CONTENT_ALERT));
        items.add(item(context, R.string.tag_ignore, 0, R.drawable.slash_gray, ActionType.BLOCK_USER));
        return items;
    }

    /**
     * The menu of the reader's own content.
     */
    public static ArrayList<Feed> getPersonalTypeItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(item(context, R.string.feed_menu_delete, 0, R.drawable.delete_gray, ActionType.DELETE_ITEM));
        return items;
    }

    /**
     * The menu of another user's comment.
     */
    public static ArrayList<Feed> getCommentTypeItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(item(context, R.string.report_title, 0, R.drawable.round_error_red, ActionType.COMMENT_ALERT));
        items.add(item(context, R.string.tag_ignore, 0, R.drawable.slash_gray, ActionType.BLOCK_USER));
        return items;
    }

    /**
     * The menu of the reader's own comment.
     */
    public static ArrayList<Feed> getPersonalCommentTypeItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(item(context, R.string.comment_edit, 0, R.drawable.corner_down_right_black, ActionType.EDIT_COMMENT));
        return items;
    }

    /**
     * The menu of a user the reader has blocked.
     */
    public static ArrayList<Feed> getBlockUserTypeItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        // Unblocking reuses the block icon but carries REMOVE_BLOCK_USER instead of BLOCK_USER.
        items.add(item(context, R.string.feed_menu_unblock, 0, R.drawable.slash_gray, ActionType.REMOVE_BLOCK_USER));
        return items;
    }

    /**
     * The menu of a saved item.
     */
    public static ArrayList<Feed> getRemoveBookmarkItemList(Context context)
    {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(item(context, R.string.feed_menu_remove_bookmark, 0, R.drawable.bookmark_gray, ActionType.MAGAZINE_FEED));
        return items;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        // Empty, not null, for entries built without a description, as every list here builds
        // them.
        return description;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public ActionType getFeedType()
    {
        return feedType;
    }
}
