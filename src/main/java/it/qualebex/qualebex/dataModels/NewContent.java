/*
 * Describes the rows of the report and ad upload forms and builds both lists in display order,
 * resolving titles, hints and icons from resources through the given Context. Every row comes from
 * row(), div() or a direct ACTION constructor call. Type, id, title and icon are fixed once a row
 * is built, while description, value and error are the parts changed in place afterwards. Both
 * lists end with the ACTION row and preselect the first visibility zone, so the POP_UP value is
 * never empty at start.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

/**
 * NewContent.java - one row of an upload form: how it is shown (ContentType), which field it
 * fills (ContentId), its title, its hint (description), its icon, the value typed or chosen and
 * the error shown under it ("" for none). Dividers and the send button carry the DATE id, which
 * the content and product forms never send.
 */
public class NewContent {

    /**
     * Decides how a row is drawn; CALENDAR, DROP_MENU and GPS are not used by either list built
     * here.
     */
    public enum ContentType {
        ACTION, CALENDAR, DESCRIPTION, DIV, DROP_MENU, GPS, INPUT, MEDIA, POP_UP, POSITION, SWITCH
    }

    public enum ContentId {
        DATE, DESCRIPTION, MEDIA, POP_UP, POSITION, PRICE, TITLE
    }

    private final ContentType contentType;
    private final ContentId contentId;
    private final String title;
    private String description;
    private final Drawable icon;
    private String value;
    private String error;

    public NewContent(ContentType contentType, ContentId contentId, String title, String description, Drawable icon, String value) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.value = value;
        this.error = "";
    }

    /**
     * A resource id of 0 means none: the title or hint becomes "" and the icon null, so a MEDIA
     * row built with hint 0 and icon 0 has description "" and no icon; value always starts as "".
     */
    private static NewContent row(Context context, ContentType type, ContentId id, @StringRes int title, @StringRes int hint, @DrawableRes int icon) {
        return new NewContent(type, id, title != 0 ? context.getString(title) : "", hint != 0 ? context.getString(hint) : "",
                icon != 0 ? ContextCompat.getDrawable(context, icon) : null, "");
    }

    /**
     * Dividers have no text, icon or value; they only separate the rows around them.
     */
    private static NewContent div() {
        return new NewContent(ContentType.DIV, ContentId.DATE, "", "", null, "");
    }

    /**
     * The report form: media, title, description, position, visibility (first zone chosen) and
     * the send button.
     */
    public static ArrayList<NewContent> getContentItemList(Context context) {
        // Ten rows: MEDIA at index 0, TITLE at 2, DESCRIPTION at 4, POSITION at 6, the visibility
        // POP_UP at 8 and ACTION at 9, with dividers at 1, 3, 5 and 7.
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(row(context, ContentType.MEDIA, ContentId.MEDIA, R.string.content_add_new_media, 0, 0));
        items.add(div());
        items.add(row(context, ContentType.INPUT, ContentId.TITLE, R.string.new_content_title, R.string.new_content_title_hint, 0));
        items.add(div());
        items.add(row(context, ContentType.DESCRIPTION, ContentId.DESCRIPTION, R.string.new_content_desc, R.string.new_content_desc_hint, 0));
        items.add(div());
        items.add(row(context, ContentType.POSITION, ContentId.POSITION, R.string.new_content_position, R.string.search_address, R.drawable.pin));
        items.add(div());
        // The visibility row gets the first zone's label as its value, so it already holds a
        // choice before the user picks one.
        NewContent visibility = row(context, ContentType.POP_UP, ContentId.POP_UP, R.string.new_content_visibility, 0, 0);
        visibility.setValue(context.getString(R.string.upload_edit_zone_1));
        items.add(visibility);
        items.add(new NewContent(ContentType.ACTION, ContentId.DATE, "", "", null, ""));
        return items;
    }

    /**
     * The ad form: as the report form, with a price row (a price, or "true" when free).
     */
    public static ArrayList<NewContent> getProductItemList(Context context) {
        // Twelve rows: as the report form, but the price SWITCH row at index 6 and its divider
        // push POSITION to 8, visibility to 10 and ACTION to 11.
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(row(context, ContentType.MEDIA, ContentId.MEDIA, R.string.content_add_new_media, 0, 0));
        items.add(div());
        items.add(row(context, ContentType.INPUT, ContentId.TITLE, R.string.new_content_title, R.string.new_content_title_hint, 0));
        items.add(div());
        items.add(row(context, ContentType.DESCRIPTION, ContentId.DESCRIPTION, R.string.new_content_desc, R.string.new_content_desc_hint, 0));
        items.add(div());
        items.add(row(context, ContentType.SWITCH, ContentId.PRICE, R.string.new_product_price, R.string.new_product_price_hint, 0));
        items.add(div());
        items.add(row(context, ContentType.POSITION, ContentId.POSITION, R.string.new_content_position, R.string.search_address, R.drawable.pin));
        items.add(div());
        NewContent visibility = row(context, ContentType.POP_UP, ContentId.POP_UP, R.string.new_content_visibility, 0, 0);
        visibility.setValue(context.getString(R.string.upload_edit_zone_1));
        items.add(visibility);
        items.add(new NewContent(ContentType.ACTION, ContentId.DATE, "", "", null, ""));
        return items;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Along with value and error, the description can be replaced after the row is built, so the
     * hint text is not fixed.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
