/*
 * Shows the tag-like entries of a feed item in a scroll list row. FeedTagsItem keeps only the
 * models whose type name is tag, attribute-zone or attribute-area, and it can be written to and
 * rebuilt from a Parcel. FeedTagsHolder inflates the row layout and, on each bind, hands the
 * item's models and its FeedCtrl to the TagsViewController it holds.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class FeedTagsHolder extends ItemHolder
{
    public final TagsViewController tagsController;
    public final FeedCtrl           feedCtrl;

    public static int FEED_TAGS_TYPE = newType();

    public FeedTagsHolder(TagsViewController tagsController, FeedCtrl feedCtrl, ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_tag);

        this.tagsController = tagsController;
        this.feedCtrl = feedCtrl;
    }

    public void bind(FeedTagsItem item)
    {
        // Unbinding first and then binding against itemView points the same controller at this
        // row's view with the current item's models each time the holder is bound again.
        tagsController.unbindToLayout();
        tagsController.bindToLayout(itemView, feedCtrl, item.models);
    }

    public static class FeedTagsItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public List<FeedModel> models = new ArrayList<>();

        public FeedTagsItem(List<FeedModel> models)
        {
            // The type name match ignores case, so "TAG" and "Attribute-Zone" are kept while a
            // model typed "article" is dropped; input order is preserved.
            for (FeedModel model : models)
                if (model.getTypeName().equalsIgnoreCase("tag") || model.getTypeName().equalsIgnoreCase("attribute-zone") || model.getTypeName().equalsIgnoreCase("attribute-area"))
                    this.models.add(model);
        }

        public FeedTagsItem(Parcel in)
        {
            // Reads back exactly the list that writeToParcel writes, replacing the empty list made
            // by the field initializer.
            models = in.createTypedArrayList(FeedModel.CREATOR);
        }

        public static final Parcelable.Creator<FeedTagsItem> CREATOR = new Parcelable.Creator<FeedTagsItem>()
        {
            public FeedTagsItem createFromParcel(Parcel source)
            {
                return new FeedTagsItem(source);
            }

            public FeedTagsItem[] newArray(int size)
            {
                return new FeedTagsItem[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeTypedList(models);
        }
    }
}
