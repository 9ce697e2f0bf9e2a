/*
 * Holds a titled list of gallery images parsed either from a JSON object with a "medias" array or
 * from a plain list of image strings. Each entry becomes a GalleryItem. toContentGallery then maps
 * the items into the multimedia ContentGallery type, passing only the image of each item.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends BodyItem
{
    // <editor-fold desc="Fields">
    public static class GalleryItem
    {
        public final String description;
        public final String image;
        public final String title;

        /**
         * Uses getString, so a media entry missing "title", "description" or "image" throws
         * JSONException and aborts the whole Gallery.
         */
        private GalleryItem(final JSONObject galleryItem) throws JSONException
        {
            this.title = galleryItem.getString("title");
            this.description = galleryItem.getString("description");
            this.image = galleryItem.getString("image");
        }

        /**
         * Items built from a bare image get empty title and description.
         */
        private GalleryItem(final String image)
        {
            this.title = "";
            this.description = "";
            this.image = image;
        }
    }

    public final ArrayList<GalleryItem> items;
    public       String                 title;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public Gallery(final String id, final JSONObject videoContentData) throws JSONException
    {
        super(id);

        // A missing "title" throws JSONException before any item is parsed.
        this.title = videoContentData.getString("title");
        this.items = new ArrayList<>();

        final JSONArray nodeArray = videoContentData.getJSONArray("medias");

        for (int i = 0; i < nodeArray.length(); i++)
        {
            final JSONObject node = nodeArray.getJSONObject(i);
            this.items.add(new GalleryItem(node));
        }
    }

    /**
     * Leaves title unset, so getTitle and toContentGallery see null for galleries built this way.
     */
    public Gallery(final String id, final List<String> images)
    {
        super(id);

        this.items = new ArrayList<>();

        for (final String image : images)
        {
            this.items.add(new GalleryItem(image));
        }
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * Creates one ContentImage per item, in item order; item titles and descriptions are not
     * carried over.
     */
    public ContentGallery toContentGallery()
    {
        final ArrayList<ContentImage> imagesData = new ArrayList<>();

        for (final GalleryItem item : this.items)
        {
            imagesData.add(new ContentImage(item.image));
        }

        return new ContentGallery(this.title, imagesData);
    }
    // </editor-fold>
}
