/*
 * Drives a RecyclerView showing one content's rows. getItemViewType maps each ScrollItem class to
 * its holder's type constant, onCreateViewHolder builds the holder for that constant, and
 * onBindViewHolder binds by holder class with a cast to the matching item. When a row kind is
 * added, all three ladders must be updated together. Controllers taken from ContentActivity, plus
 * one shared LinkRedirectCtrl, go to the holders that need them. Ad visibility is tracked
 * separately in selectedAd, through selectAd and unselectedAd called from outside.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedAuthorHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedFooterHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedGalleryHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedImageHeadHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTagsHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTextBodyHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedTextHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;

/**
 * Shows the rows of one content, as ScrollPresenter built them: each ScrollItem gets the holder of
 * its type. Ad rows can be selected (shown) and unselected (hidden) while the list snaps to them.
 */
public class RecyclerContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // type of a row that matches no holder
    public static final int CONTENT_TYPE = ItemHolder.newType();

    /**
     * Supplies the tags, feed subscription, related, like and likes view controllers that some
     * holders need.
     */
    public final ContentActivity activity;
    public final ScrollPresenter.ScrollItems items;
    /**
     * Used only to find the holder currently laid out for an ad row.
     */
    public final RecyclerView contentRecycler;
    /**
     * A single instance, created with the adapter, shared by the event holders and given to text
     * rows at bind time.
     */
    public final LinkRedirectCtrl linkRedirectCtrl;

    // true until the comments that follow the content have been loaded
    public boolean loading = true;
    // number of content rows given at construction
    public int contentItemsCount;
    // position of the ad row being shown, -1 if none
    public int selectedAd = -1;

    public RecyclerContentAdapter(final ContentActivity activity, final ScrollPresenter.ScrollItems items, final RecyclerView recyclerView) {
        this.activity = activity;
        // A null list becomes an empty one, so the adapter shows no rows instead of failing when
        // it calls size().
        this.items = items != null ? items : new ScrollPresenter.ScrollItems();
        this.contentRecycler = recyclerView;
        this.linkRedirectCtrl = new LinkRedirectCtrl(activity);
        // Taken once here; rows added to items later do not change it.
        contentItemsCount = this.items.size();
    }

    @Override
    public int getItemCount() {
        // Counts every row in items, including any added after construction.
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The checks run top to bottom and the first match wins, so an item class that extends
        // another listed class must be tested before its parent.
        final ScrollPresenter.ScrollItem item = items.get(position);

        if (item instanceof FeedAuthorHolder.AuthorItem) return FeedAuthorHolder.AUTHOR_TYPE;
        if (item instanceof HeadHolder.HeadItem) return HeadHolder.HEAD_TYPE;
        if (item instanceof EventInfoHolder.EventInfoItem) return EventInfoHolder.EVENT_INFO_TYPE;
        if (item instanceof FeedEventHolder.FeedEventItem) return FeedEventHolder.FEED_EVENT_TYPE;
        if (item instanceof FeedPriceHolder.PriceItem) return FeedPriceHolder.FEED_PRICE_TYPE;
        if (item instanceof AuthorHolder.AuthorItem) return AuthorHolder.AUTHOR_TYPE;
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        if (item instanceof FeedImageHolder.ImageItem) return FeedImageHolder.IMAGE_TYPE;
        if (item instanceof FeedImageHeadHolder.ImageItem) return FeedImageHeadHolder.IMAGE_TYPE;
        if (item instanceof GalleryHolder.GalleryItem) return GalleryHolder.GALLERY_TYPE;
        if (item instanceof FeedGalleryHolder.FeedGalleryItem) return FeedGalleryHolder.FEED_GALLERY_TYPE;
        if (item instanceof VideoHolder.VideoItem) return VideoHolder.VIDEO_TYPE;
        if (item instanceof FeedVideoHolder.FeedVideoItem) return FeedVideoHolder.FEED_VIDEO_TYPE;
        if (item instanceof WebContentHolder.WebContentItem) return WebContentHolder.WEB_CONTENT_TYPE;
        if (item instanceof TagsHolder.TagsItem) return TagsHolder.TAGS_TYPE;
        if (item instanceof FeedTagsHolder.FeedTagsItem) return FeedTagsHolder.FEED_TAGS_TYPE;
        if (item instanceof RelatedsHolder.RelatedsItem) return RelatedsHolder.RELATEDS_TYPE;
        if (item instanceof TextHolder.TextItem) return TextHolder.TEXT_TYPE;
        if (item instanceof FeedTextHolder.FeedTextItem) return FeedTextHolder.FEED_TEXT_TYPE;
        if (item instanceof FeedTextBodyHolder.FeedTextBodyItem) return FeedTextBodyHolder.FEED_TEXT_TYPE;
        if (item instanceof FilmCoverHolder.FilmCoverImage) return FilmCoverHolder.FILM_COVER_TYPE;
        if (item instanceof FilmInfoHolder.FilmInfoItem) return FilmInfoHolder.FILM_INFO_TYPE;
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) return FilmTrailerHolder.FILM_TRAILER_TYPE;
        if (item instanceof FilmRoomHolder.FilmRoomItem) return FilmRoomHolder.FILM_ROOM_TYPE;
        if (item instanceof FooterHolder.FooterItem) return FooterHolder.FOOTER_TYPE;
        if (item instanceof FeedFooterHolder.FeedFooterItem) return FeedFooterHolder.FEED_FOOTER_TYPE;
        if (item instanceof AdvHolder.AdvItem) return AdvHolder.ADV_TYPE;
        if (item instanceof AdmobHolder.AdmobItem) return AdmobHolder.ADMOB_TYPE;
        // Any other item class falls back to CONTENT_TYPE, which onCreateViewHolder turns into a
        // TextHolder.
        return CONTENT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Each constant is compared in turn, so type values must differ between holders. If two
        // values were equal, the holder listed first would always be built.
        if (viewType == FeedAuthorHolder.AUTHOR_TYPE) return new FeedAuthorHolder(parent, activity);
        if (viewType == HeadHolder.HEAD_TYPE) return new HeadHolder(parent);
        if (viewType == EventInfoHolder.EVENT_INFO_TYPE) return new EventInfoHolder(parent, linkRedirectCtrl);
        if (viewType == FeedEventHolder.FEED_EVENT_TYPE) return new FeedEventHolder(parent, linkRedirectCtrl);
        if (viewType == FeedPriceHolder.FEED_PRICE_TYPE) return new FeedPriceHolder(parent);
        if (viewType == AuthorHolder.AUTHOR_TYPE) return new AuthorHolder(parent);
        if (viewType == ImageHolder.IMAGE_TYPE) return new ImageHolder(parent);
        if (viewType == FeedImageHolder.IMAGE_TYPE) return new FeedImageHolder(parent);
        if (viewType == FeedImageHeadHolder.IMAGE_TYPE) return new FeedImageHeadHolder(parent);
        if (viewType == GalleryHolder.GALLERY_TYPE) return new GalleryHolder(parent);
        if (viewType == FeedGalleryHolder.FEED_GALLERY_TYPE) return new FeedGalleryHolder(parent);
        if (viewType == VideoHolder.VIDEO_TYPE) return new VideoHolder(parent);
        if (viewType == FeedVideoHolder.FEED_VIDEO_TYPE) return new FeedVideoHolder(parent);
        if (viewType == WebContentHolder.WEB_CONTENT_TYPE) return new WebContentHolder(parent);
        // Tags rows are built with the activity's tag and feed subscription controllers.
        if (viewType == TagsHolder.TAGS_TYPE) return new TagsHolder(activity.getTagsCtrl(), activity.getFeedSubscriptionCtrl(), parent);
        if (viewType == FeedTagsHolder.FEED_TAGS_TYPE) return new FeedTagsHolder(activity.getTagsCtrl(), activity.getFeedSubscriptionCtrl(), parent);
        if (viewType == RelatedsHolder.RELATEDS_TYPE) return new RelatedsHolder(activity.getRelatedCtrl(), parent);
        if (viewType == TextHolder.TEXT_TYPE) return new TextHolder(parent);
        if (viewType == FeedTextHolder.FEED_TEXT_TYPE) return new FeedTextHolder(parent);
        if (viewType == FeedTextBodyHolder.FEED_TEXT_TYPE) return new FeedTextBodyHolder(parent);
        if (viewType == FilmCoverHolder.FILM_COVER_TYPE) return new FilmCoverHolder(parent);
        if (viewType == FilmInfoHolder.FILM_INFO_TYPE) return new FilmInfoHolder(parent);
        if (viewType == FilmTrailerHolder.FILM_TRAILER_TYPE) return new FilmTrailerHolder(parent);
        if (viewType == FilmRoomHolder.FILM_ROOM_TYPE) return new FilmRoomHolder(parent);
        // The two footers take different like controllers from the activity, along with the
        // activity itself.
        if (viewType == FooterHolder.FOOTER_TYPE) return new FooterHolder(activity.getLikesViewCtrl(), parent, activity);
        if (viewType == FeedFooterHolder.FEED_FOOTER_TYPE) return new FeedFooterHolder(activity.getLikeCtrl(), parent, activity);
        if (viewType == AdvHolder.ADV_TYPE) return new AdvHolder(parent);
        if (viewType == AdmobHolder.ADMOB_TYPE) return new AdmobHolder(parent);
        // unknown rows get an empty text row
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder was built for this position's view type, so the casts below expect the item
        // class that getItemViewType mapped to it.
        final ScrollPresenter.ScrollItem item = items.get(position);

        // Binding picks a branch by holder class only. Only the last branch also checks the item,
        // so a CONTENT_TYPE row gets a TextHolder without a TextItem and stays unbound and empty.
        // Text rows are also the only ones given linkRedirectCtrl at bind time.
        if (holder instanceof FeedAuthorHolder) ((FeedAuthorHolder) holder).bind((FeedAuthorHolder.AuthorItem) item);
        else if (holder instanceof HeadHolder) ((HeadHolder) holder).bind((HeadHolder.HeadItem) item);
        else if (holder instanceof EventInfoHolder) ((EventInfoHolder) holder).bind((EventInfoHolder.EventInfoItem) item);
        else if (holder instanceof FeedEventHolder) ((FeedEventHolder) holder).bind((FeedEventHolder.FeedEventItem) item);
        else if (holder instanceof FeedPriceHolder) ((FeedPriceHolder) holder).bind((FeedPriceHolder.PriceItem) item);
        else if (holder instanceof AuthorHolder) ((AuthorHolder) holder).bind((AuthorHolder.AuthorItem) item);
        else if (holder instanceof ImageHolder) ((ImageHolder) holder).bind((ImageHolder.ImageItem) item);
        else if (holder instanceof FeedImageHolder) ((FeedImageHolder) holder).bind((FeedImageHolder.ImageItem) item);
        else if (holder instanceof FeedImageHeadHolder) ((FeedImageHeadHolder) holder).bind((FeedImageHeadHolder.ImageItem) item);
        else if (holder instanceof GalleryHolder) ((GalleryHolder) holder).bind((GalleryHolder.GalleryItem) item);
        else if (holder instanceof FeedGalleryHolder) ((FeedGalleryHolder) holder).bind((FeedGalleryHolder.FeedGalleryItem) item);
        else if (holder instanceof VideoHolder) ((VideoHolder) holder).bind((VideoHolder.VideoItem) item);
        else if (holder instanceof FeedVideoHolder) ((FeedVideoHolder) holder).bind((FeedVideoHolder.FeedVideoItem) item);
        else if (holder instanceof WebContentHolder) ((WebContentHolder) holder).bind((WebContentHolder.WebContentItem) item);
        else if (holder instanceof TagsHolder) ((TagsHolder) holder).bind((TagsHolder.TagsItem) item);
        else if (holder instanceof FeedTagsHolder) ((FeedTagsHolder) holder).bind((FeedTagsHolder.FeedTagsItem) item);
        else if (holder instanceof RelatedsHolder) ((RelatedsHolder) holder).bind((RelatedsHolder.RelatedsItem) item);
        else if (holder instanceof FeedTextHolder) ((FeedTextHolder) holder).bind((FeedTextHolder.FeedTextItem) item);
        else if (holder instanceof FeedTextBodyHolder) ((FeedTextBodyHolder) holder).bind((FeedTextBodyHolder.FeedTextBodyItem) item);
        else if (holder instanceof FilmCoverHolder) ((FilmCoverHolder) holder).bind((FilmCoverHolder.FilmCoverImage) item);
        else if (holder instanceof FilmInfoHolder) ((FilmInfoHolder) holder).bind((FilmInfoHolder.FilmInfoItem) item);
        else if (holder instanceof FilmTrailerHolder) ((FilmTrailerHolder) holder).bind((FilmTrailerHolder.FilmTrailerItem) item);
        else if (holder instanceof FilmRoomHolder) ((FilmRoomHolder) holder).bind((FilmRoomHolder.FilmRoomItem) item);
        else if (holder instanceof FooterHolder) ((FooterHolder) holder).bind((FooterHolder.FooterItem) item);
        else if (holder instanceof FeedFooterHolder) ((FeedFooterHolder) holder).bind((FeedFooterHolder.FeedFooterItem) item);
        else if (holder instanceof AdvHolder) ((AdvHolder) holder).bind((AdvHolder.AdvItem) item);
        else if (holder instanceof AdmobHolder) ((AdmobHolder) holder).bind((AdmobHolder.AdmobItem) item);
        else if (holder instanceof TextHolder && item instanceof TextHolder.TextItem)
            ((TextHolder) holder).bind((TextHolder.TextItem) item, linkRedirectCtrl);
    }

    /**
     * Both the AdvItem and the AdmobItem kinds count as ad rows.
     */
    public boolean isAd(final int position) {
        final ScrollPresenter.ScrollItem item = items.get(position);
        return item instanceof AdvHolder.AdvItem || item instanceof AdmobHolder.AdmobItem;
    }

    /**
     * Shows the ad of the row the list snapped to, hiding the one shown before.
     */
    public void selectAd(final int position) {
        // Repeated calls for the same row do nothing, so an ad is not shown again while the list
        // stays on it.
        if (selectedAd == position) return;
        // The previous ad is hidden before the new one is shown, so at most one AdvHolder is in
        // the shown state at a time.
        unselectedAd();

        selectedAd = position;
        // The holder is null when the row is not laid out; selectedAd is still recorded, but
        // onShow is skipped. Admob rows are recorded the same way but get no onShow call here.
        // Example: selectAd(4) then selectAd(9) calls onHide on row 4 and onShow on row 9 and
        // leaves selectedAd at 9, and a further selectAd(9) returns at once.
        final RecyclerView.ViewHolder holder = contentRecycler.findViewHolderForAdapterPosition(position);
        if (holder instanceof AdvHolder) ((AdvHolder) holder).onShow();
    }

    /**
     * Hides the ad shown by selectAd, if any.
     */
    public void unselectedAd() {
        // -1 means no ad is selected, so there is nothing to hide.
        if (selectedAd == -1) return;

        final RecyclerView.ViewHolder holder = contentRecycler.findViewHolderForAdapterPosition(selectedAd);
        // A row scrolled out of layout gives null, so onHide is skipped, but the selection is
        // still cleared below.
        if (holder instanceof AdvHolder) ((AdvHolder) holder).onHide();
        selectedAd = -1;
    }

    /**
     * Redraws the count rows that follow the first start rows (the comments after the content).
     */
    public void updateCommentsRange(final int start, final int count) {
        // Rows are rebound in place and the row count is unchanged. Example: start 12 and count 5
        // rebind positions 12 to 16.
        notifyItemRangeChanged(start, count);
    }
}
