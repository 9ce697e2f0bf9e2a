/*
 * Shows a set of feed models as a tag row. TagsItem filters the models at construction and carries
 * them through a parcel, and TagsHolder binds them into its view through the TagsViewController
 * and FeedCtrl it was given. TAGS_TYPE is the id that ScrollItems writes and matches when
 * parceling this row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class TagsHolder extends ItemHolder {

    /**
     * Set once from ItemHolder.newType when the class loads; ScrollItems compares against it both
     * when writing and when reading.
     */
    public static int TAGS_TYPE = ItemHolder.newType();

    public final TagsViewController tagsViewController;
    public final FeedCtrl feedCtrl;

    public TagsHolder(final TagsViewController tagsViewController, final FeedCtrl feedCtrl,
                      final ViewGroup parent) {
        super(parent, R.layout.view_tags);

        this.tagsViewController = tagsViewController;
        this.feedCtrl = feedCtrl;
    }

    /**
     * The controller is unbound before being bound again to this holder's view with the item's
     * models. A holder keeps the same controller for every item it shows.
     */
    public void bind(TagsItem item) {
        tagsViewController.unbindToLayout();
        tagsViewController.bindToLayout(itemView, feedCtrl, item.feedModels);
    }

    public static class TagsItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final List<FeedModel> feedModels;

        /**
         * Keeps each model whose type name is not "attribute-street", ignoring case; for example,
         * three models with one such type leave two. A null list, or a model with a null type
         * name, throws a NullPointerException.
         */
        public TagsItem(final List<FeedModel> feedModels) {
            this.feedModels = new ArrayList<>();
            for (final FeedModel feedModel : feedModels)
                if (!feedModel.getTypeName().equalsIgnoreCase("attribute-street"))
                    this.feedModels.add(feedModel);
        }

        /**
         * Restores the list that was already filtered, so the street filter is not applied a
         * second time.
         */
        public TagsItem(final Parcel in) {
            feedModels = in.createTypedArrayList(FeedModel.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeTypedList(feedModels);
        }

        public static final Creator<TagsItem> CREATOR = new Creator<TagsItem>() {

            @Override
            public TagsItem createFromParcel(final Parcel in) {
                return new TagsItem(in);
            }

            @Override
            public TagsItem[] newArray(final int size) {
                return new TagsItem[size];
            }
        };

    }

}
