/*
 * Turns one ContentBody into the ordered list of rows that a content screen scrolls through, and
 * makes that list Parcelable. parseScroll builds the article or film layout, and parseFeedScroll
 * builds the feed-post layout. Both read the shared ContentDetails and append holder items in
 * display order. Both may start a native ad load that is handed the same list, and both end with
 * footer, tag and related rows, with the tag row chosen by the domain computed in the constructor.
 * ScrollItems records where the body begins and ends, and writes each row as a type id followed by
 * its own parcel; its Parcel constructor reads them back through the same id table.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.ObfuscatedCallbackBridge;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds final inputs, so one presenter always builds from the same content and feed lists, while
 * each parse call creates and returns a fresh ScrollItems.
 */
public class ScrollPresenter {

    public final ContentActivity activity;
    public final ContentBody contentBody;
    /**
     * Tag models shown on every domain except "qualebex-today". It may be null, and both parsers
     * treat null like an empty list.
     */
    public final List<FeedModel> feedModels;
    /**
     * Tag models shown only on the "qualebex-today" domain. Null is handled as empty.
     */
    public final List<FeedModel> todayFeedModels;
    /**
     * The tag-row choice calls equalsIgnoreCase on this value, so APICtrl.getDomain must return
     * non-null or either parse method throws a NullPointerException once it reaches that step.
     */
    public final String domain;

    /**
     * contentBody.getDetails() must be non-null here. domain is derived once from its base URL,
     * and both layouts later compare it case-insensitively against "qualebex-today".
     */
    public ScrollPresenter(ContentActivity activity, ContentBody contentBody, List<FeedModel> feedModels, List<FeedModel> todayFeedModels) {
        this.activity = activity;
        this.contentBody = contentBody;
        this.feedModels = feedModels;
        this.todayFeedModels = todayFeedModels;
        String baseUrl = contentBody.getDetails().getBaseUrl();
        domain = APICtrl.getDomain(baseUrl);
    }

    /**
     * For non-films, the author row, the body rows, the optional ad load and the body end index
     * come after the header, subtitle, film and event rows; footer, tags and relateds follow.
     * Films never reach the body branch, so their body start and end indices stay at 0. A null
     * adResponse skips only the ad load.
     */
    public ScrollPresenter.ScrollItems parseScroll(@Nullable AdResponse adResponse) {
        // A single TextPresenter turns the title, subtitle, synopsis, body blocks and tags of this
        // call into styled text.
        TextPresenter p = new TextPresenter(activity);

        ScrollItems items = new ScrollItems();
        final ContentDetails details = contentBody.getDetails();

        // ora che sappiamo il tipo di contenuto possiamo aggiungere l'header
        if (details.getModel().equals(ContentDetails.Model.FILM)) items.add(new FilmCoverHolder.FilmCoverImage(details));
        else {
            // Non-film content gets a head row followed by the title, built by buildTitle and
            // shown at scale 1.125. Films get only the cover row from the branch above.
            items.add(new HeadHolder.HeadItem(details));
            items.add(new TextHolder.TextItem(p.buildTitle(details), 1.125F));
        }

        // The description becomes a subtitle only for non-films, and only if TextUtils.isGraphic
        // finds a visible character in it. A film's description is instead parsed as the synopsis
        // below.
        if ((!details.getModel().equals(ContentDetails.Model.FILM)) && (TextUtils.isGraphic(details.getDescription()))) {
            final CharSequence subtitle = p.parseSubtitle(details.getDescription());
            items.add(new TextHolder.TextItem(subtitle)); // sottotitolo
        }

        // aggiungo le info del film
        FilmInfo filmInfo = details.getFilmInfo();
        // This is tested apart from the model check, so any content that carries FilmInfo gets the
        // info row, a synopsis heading, the parsed description and the screening rooms.
        if (filmInfo != null) {
            items.add(new FilmInfoHolder.FilmInfoItem(details));

            items.add(new TextHolder.TextItem(p.buildTitle(activity.getString(R.string.synopsis))));
            // The description is wrapped in a Paragraph with the content base URL so that it goes
            // through the same parseBodyItem path as body text.
            final Spannable s = p.parseBodyItem(new Paragraph(details.getBaseUrl(), details.getDescription()));
            items.add(new TextHolder.TextItem(s));

            // aggiungo dove viene proiettato il film
            ArrayList<FilmInfo.CinemaRoom> rooms = details.getFilmInfo().getRooms();
            // The "nelle sale" heading is added only when at least one room exists.
            if (rooms.size() != 0) {
                items.add(new TextHolder.TextItem(p.buildTitle(activity.getString(R.string.nelle_sale))));

                for (int i = 0; i < rooms.size(); i++) {
                    FilmInfo.CinemaRoom room = rooms.get(i);
                    // The flag is false only for the last room. With 3 rooms it is true, true,
                    // false, so it tells each row whether another room row follows it.
                    items.add(new FilmRoomHolder.FilmRoomItem(room, i != rooms.size() - 1));
                }
            }
        }

        // aggiungo le info dell'evento
        if (details.getEventInfo() != null) {
            // The event row is placed after any film rows and before the author, and receives the
            // content location along with the event info.
            items.add(new EventInfoHolder.EventInfoItem(details.getEventInfo(), details.getLocation()));
        }


        // il corpo del testo
        if (!details.getModel().equals(ContentDetails.Model.FILM)) {

            // autore dell'articolo
            items.add(new AuthorHolder.AuthorItem(details));

            final List<BodyItem> textItems = contentBody.getItems();

            // The start index points at the author row, one before the first body row. For
            // example, head, title, subtitle and author give a size of 4 and an index of 3.
            items.setBodyStartsIndex(items.size()-1);

            // Image, gallery and video blocks add their media row and then still fall through to
            // parseBodyItem, so any non-null text it returns for them is added as well. Only
            // WebContent leaves the iteration right after its row.
            for (int j = 0; j < textItems.size(); j++) {

                BodyItem textItem = textItems.get(j);

                if (textItem instanceof Image)
                    items.add(new ImageHolder.ImageItem((Image)textItem)); // aggiunge immagine

                if (textItem instanceof Gallery)
                    items.add(new GalleryHolder.GalleryItem((Gallery)textItem)); // aggiunge gallery

                if (textItem instanceof Video)
                    items.add(new VideoHolder.VideoItem((Video)textItem)); // aggiunge video

                // WebContent skips text parsing entirely; its row is the only thing it adds.
                if (textItem instanceof WebContent) {
                    items.add(new WebContentHolder.WebContentItem((WebContent) textItem));  // aggiunge webcontent
                    continue;
                }

                final Spannable spannable = p.parseBodyItem(textItem);

                // A block for which parseBodyItem returns null adds no row, yet it still counts as
                // the previous block in the heading check below.
                if (spannable == null) continue;

                // aggiungo il testo
                // se il blocco di testo è preceduto da un titolo lo aggiungo al TextHolder
                if (j != 0 && textItems.get(j - 1) instanceof Heading) {
                    // When the previous block is a Heading, this text is appended to the last row
                    // after p.sep(1) instead of becoming a new row. The cast requires that the
                    // last added row is a TextHolder.TextItem, which is the case when the heading
                    // produced its own text row.
                    SpannableStringBuilder builder = new SpannableStringBuilder(p.sep(1)).append(spannable);
                    ((TextHolder.TextItem)items.get(items.size() - 1)).append(builder);

                    // altrimenti aggiungo un nuovo TextHolder
                } else items.add(new TextHolder.TextItem(spannable));
            }

            // An ad load starts only with a non-null response and more than five rows so far. For
            // example, head, title, author and two body rows make exactly 5, which skips it; one
            // more body row starts it.
            if (adResponse != null && items.size() > 5) {

                JSONObject placement = new JSONObject();
                try {
                    placement.put("id", "21231");
                    placement.put("size", "[300,250]");
                    placement.put("render", true);
                    placement.put("index", 5);
                    placement.put("placement", 5);
                } catch (JSONException e) {}

                // The native-ad callback is constructed with this same items list. loadAd is
                // asynchronous, so the callback runs after this method has returned and acts on
                // the list the caller already holds.
                AdLoader adLoader = new AdLoader.Builder(activity, adResponse.getAdUnitId())
                        .forNativeAd(new ObfuscatedCallbackBridge(items))
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                                // A failed load is only logged, and the list keeps the rows built
                                // here.
                                Log.e("adLoader", "error :" + error.getMessage());
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();

                // The request passes the content's web page URL as its content URL.
                adLoader.loadAd(new AdRequest.Builder()
                        .setContentUrl(contentBody.getDetails().getWebPageURl())
                        .setLocation(new Location("ANCONA"))
                        .build());
            }

            // Records the last body row before the footer, tags and relateds are appended. With no
            // body rows added, it equals the start index.
            items.setBodyEndsIndex(items.size()-1); // index of the last text elemend

        }

        // The footer row is added for every model, films included.
        items.add(new FooterHolder.FooterItem(details));

        if (!details.getModel().equals(ContentDetails.Model.FILM)) {
            // The tag step runs only for non-films. It takes the feed-model branch when at least
            // one of the two lists has entries.
            if ((feedModels != null && !feedModels.isEmpty())
                 || (todayFeedModels != null && !todayFeedModels.isEmpty()))  {
                // On the "qualebex-today" domain only todayFeedModels is shown, and on other
                // domains only feedModels. If the chosen list is empty while the other is not, no
                // tags item is added, and the plain tag text below is not used either.
                if (domain.equalsIgnoreCase("qualebex-today")) {
                    if (todayFeedModels != null && !todayFeedModels.isEmpty())
                        items.add(new TagsHolder.TagsItem(todayFeedModels));
                } else {
                    if (feedModels != null && !feedModels.isEmpty())
                        items.add(new TagsHolder.TagsItem(feedModels));
                }

            }  else {
                // With both feed lists null or empty, the tags from details become a single
                // plain-text row, and nothing is added when there are no tags.
                final List<Tag> allTags = details.getAllTags();
                if (allTags.size() != 0) {
                    items.add(new TextHolder.TextItem(p.parseTags(allTags)));
                }
            }
        }

        // Related contents come last as a row with no data of its own, added only when
        // details.haveRelateds is true.
        if (details.haveRelateds())
            items.add(new RelatedsHolder.RelatedsItem());

        return items;
    }

    /**
     * Builds the feed-post layout: the author row, then one of attachment media, a lone video or a
     * head image, then the title, an optional ad load, body text, a second video, event, price,
     * both footers, tags and relateds. It has no film check, so the tag step always runs. Body
     * blocks only yield media rows here; none of them are parsed into text.
     */
    public ScrollPresenter.ScrollItems parseFeedScroll(@Nullable AdResponse adResponse) {
        TextPresenter p = new TextPresenter(activity);

        ScrollItems items = new ScrollItems();
        final ContentDetails details = contentBody.getDetails();

        items.add(new FeedAuthorHolder.AuthorItem(details));

        // Attachments on details only decide that this branch runs; its rows come from
        // contentBody's body items. Headings and paragraphs add nothing here, and WebContent does
        // not end the iteration.
        if (details.getAttachments() != null && !details.getAttachments().isEmpty()) {
            final List<BodyItem> textItems = contentBody.getItems();

            //attachments
            items.setBodyStartsIndex(items.size()-1);
            for (int j = 0; j < textItems.size(); j++) {
                final BodyItem textItem = textItems.get(j);
                if (textItem instanceof Image)
                    items.add(new FeedImageHolder.ImageItem((Image)textItem)); // aggiunge immagine

                if (textItem instanceof Gallery)
                    items.add(new FeedGalleryHolder.FeedGalleryItem((Gallery)textItem)); // aggiunge gallery

                if (textItem instanceof Video)
                    items.add(new VideoHolder.VideoItem((Video)textItem)); // aggiunge video

                if (textItem instanceof WebContent)
                    items.add(new WebContentHolder.WebContentItem((WebContent) textItem));  // aggiunge webcontent
            }

            if (items.getBodyEndsIndex()> 0) {

                items.add(new FeedImageHeadHolder.ImageItem(details));
            }

        } else if (details.getVideo() != null && details.getImage() == null) {
            // A video becomes the header only when there is no image. With both present, the image
            // heads the post and the video is added after the body text.
            items.add(new FeedVideoHolder.FeedVideoItem(new Video(details.getVideo().getUrl(ContentVideo.Quality.HD), details.getVideo())));

        } else if (details.getImage() != null) {
            // An image on its own heads the post.
            items.add(new FeedImageHeadHolder.ImageItem(details));
        }

        // The title row, at scale 1.125, comes after any header media.
        items.add(new FeedTextHolder.FeedTextItem(details.getTitle(), 1.125f));

        // This uses the same gate as parseScroll, counting the author, media and title rows. For
        // example, the author, four attachment rows and the title make 6, which starts a load.
        if (adResponse != null && items.size() > 5) {

            JSONObject placement = new JSONObject();
            try {
                placement.put("id", "21231");
                placement.put("size", "[300,250]");
                placement.put("render", true);
                placement.put("index", 5);
                placement.put("placement", 5);
            } catch (JSONException e) {}

            // This is the same native-ad setup as in parseScroll, with the callback given this
            // feed list.
            AdLoader adLoader = new AdLoader.Builder(activity, adResponse.getAdUnitId())
                    .forNativeAd(new ObfuscatedCallbackBridge(items))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            Log.e("adLoader", "error :" + error.getMessage());
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            adLoader.loadAd(new AdRequest.Builder()
                    .setContentUrl(contentBody.getDetails().getWebPageURl())
                    .setLocation(new Location("ANCONA"))
                    .build());

            // Only this ad branch sets the end index in parseFeedScroll. Without an ad response,
            // or with five rows or fewer, it stays at its initial 0.
            items.setBodyEndsIndex(items.size()-1); // index of the last text elemend

        }

        // The body text is one row built from details.getBody, not from the parsed body blocks.
        if (details.getBody() != null) {
            items.add(new FeedTextBodyHolder.FeedTextBodyItem(details.getBody()));
        }

        // This is the second place a video can go, reached only when an image also exists. The
        // lone-video header above requires no image, so the video is added at most once.
        if (details.getImage() != null && details.getVideo() != null)
            items.add(new FeedVideoHolder.FeedVideoItem(new Video(details.getVideo().getUrl(ContentVideo.Quality.HD), details.getVideo())));

        if (details.getEventInfo() != null) {
            items.add(new FeedEventHolder.FeedEventItem(details.getEventInfo(), details.getLocation()));
        }

        // The price row also carries the free flag, the user and the content id, passed straight
        // from details.
        if (details.getPrice() != null) {
            items.add(new FeedPriceHolder.PriceItem(details.getPrice(), details.getFree(), details.getUser(), details.getId()));
        }

        // The feed footer goes before the shared footer, and both are added for every post.
        items.add(new FeedFooterHolder.FeedFooterItem(details));

        items.add(new FooterHolder.FooterItem(details));

        // The same domain rule applies as in parseScroll. The "qualebex-today" domain uses only
        // todayFeedModels, and the fallback runs only when both lists are empty.
        if ((feedModels != null && !feedModels.isEmpty())
                || (todayFeedModels != null && !todayFeedModels.isEmpty()))  {
            if (domain.equalsIgnoreCase("qualebex-today")) {
                if (todayFeedModels != null && !todayFeedModels.isEmpty())
                    items.add(new TagsHolder.TagsItem(todayFeedModels));
            } else {
                if (feedModels != null && !feedModels.isEmpty())
                    items.add(new TagsHolder.TagsItem(feedModels));
            }

        }  else {
            // Fallback used only when both feed lists are null or empty: the detail tags become
            // one text row, or nothing is added when there are no tags.
            final List<Tag> allTags = details.getAllTags();
            if (allTags.size() != 0) {
                items.add(new TextHolder.TextItem(p.parseTags(allTags)));
            }
        }

        // As in parseScroll, the related row is last and depends only on haveRelateds.
        if (details.haveRelateds())
            items.add(new RelatedsHolder.RelatedsItem());

        return items;
    }

    /**
     * Common base type of every row. It has no members, so ScrollItems tells rows apart with
     * instanceof when writing a parcel.
     */
    public abstract static class ScrollItem {
    }

    /**
     * An ArrayList of rows plus the body start and end positions. These are plain ints, so
     * inserting through add(position, ...) or addAd does not shift them.
     */
    public static class ScrollItems extends ArrayList<ScrollItem> implements Parcelable {

        /**
         * Both indices start at 0 and change only through their setters, which the parsers call.
         */
        private int bodyStartsIndex = 0;
        private int bodyEndsIndex = 0;

        public ScrollItems() {
        }

        public void setBodyEndsIndex(int index) {
            bodyEndsIndex = index;
        }

        public int getBodyEndsIndex() {
            return bodyEndsIndex;
        }

        /**
         * Inserts an AdvItem at position and shifts the later rows down. position must lie between
         * 0 and size, or ArrayList throws IndexOutOfBoundsException.
         */
        public void addAd(int position, AdResponse adResponse) {
            this.add(position, new AdvHolder.AdvItem(adResponse));
        }

        public void setBodyStartsIndex(int index) {
            bodyStartsIndex = index;
        }

        public int getBodyStartsIndex() {
            return bodyStartsIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Layout: start index, end index, row count, then for each row a type id and, for known
         * types, the row's own parcel. Each matched row class must implement Parcelable because it
         * is cast before writing. The first instanceof match wins, so order matters only where one
         * row class extends another.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {

            parcel.writeInt(bodyStartsIndex);

            parcel.writeInt(bodyEndsIndex);

            // The reader loops this count, reading one type id on each pass.
            parcel.writeInt(this.size());
            for (ScrollItem item : this) {
                if (item == null) break;
                final int type;

                if (item instanceof FeedAuthorHolder.AuthorItem)
                    type = FeedAuthorHolder.AUTHOR_TYPE;

                else if (item instanceof HeadHolder.HeadItem)
                    type = HeadHolder.HEAD_TYPE;

                else if (item instanceof EventInfoHolder.EventInfoItem)
                    type = EventInfoHolder.EVENT_INFO_TYPE;


                else if (item instanceof FeedEventHolder.FeedEventItem)
                    type = FeedEventHolder.FEED_EVENT_TYPE;

                else if (item instanceof FeedPriceHolder.PriceItem)
                    type = FeedPriceHolder.FEED_PRICE_TYPE;

                else if (item instanceof AuthorHolder.AuthorItem)
                    type = AuthorHolder.AUTHOR_TYPE;

                else if (item instanceof ImageHolder.ImageItem)
                    type = ImageHolder.IMAGE_TYPE;

                else if (item instanceof FeedImageHolder.ImageItem)
                    type = FeedImageHolder.IMAGE_TYPE;

                else if (item instanceof GalleryHolder.GalleryItem)
                    type = GalleryHolder.GALLERY_TYPE;

                else if (item instanceof FeedGalleryHolder.FeedGalleryItem)
                    type = FeedGalleryHolder.FEED_GALLERY_TYPE;

                else if (item instanceof VideoHolder.VideoItem)
                    type = VideoHolder.VIDEO_TYPE;

                else if (item instanceof FeedVideoHolder.FeedVideoItem)
                    type = FeedVideoHolder.FEED_VIDEO_TYPE;

                else if (item instanceof WebContentHolder.WebContentItem)
                    type = WebContentHolder.WEB_CONTENT_TYPE;

                else if (item instanceof TagsHolder.TagsItem)
                    type = TagsHolder.TAGS_TYPE;

                else if (item instanceof FeedTagsHolder.FeedTagsItem)
                    type = FeedTagsHolder.FEED_TAGS_TYPE;

                else if (item instanceof RelatedsHolder.RelatedsItem)
                    type = RelatedsHolder.RELATEDS_TYPE;

                 else if (item instanceof TextHolder.TextItem)
                    type = TextHolder.TEXT_TYPE;

                else if (item instanceof FeedTextHolder.FeedTextItem)
                    type = FeedTextHolder.FEED_TEXT_TYPE;

                else if (item instanceof FeedTextBodyHolder.FeedTextBodyItem)
                    type = FeedTextBodyHolder.FEED_TEXT_TYPE;

                else if (item instanceof FilmCoverHolder.FilmCoverImage)
                    type = FilmCoverHolder.FILM_COVER_TYPE;

                else if (item instanceof FilmInfoHolder.FilmInfoItem)
                    type = FilmInfoHolder.FILM_INFO_TYPE;

                else if (item instanceof FilmTrailerHolder.FilmTrailerItem)
                    type = FilmTrailerHolder.FILM_TRAILER_TYPE;

                else if (item instanceof FilmRoomHolder.FilmRoomItem)
                    type = FilmRoomHolder.FILM_ROOM_TYPE;

                else if (item instanceof FooterHolder.FooterItem)
                    type = FooterHolder.FOOTER_TYPE;

                else if (item instanceof FeedFooterHolder.FeedFooterItem)
                    type = FeedFooterHolder.FEED_FOOTER_TYPE;

                else if (item instanceof AdvHolder.AdvItem)
                    type = AdvHolder.ADV_TYPE;

                else if (item instanceof AdmobHolder.AdmobItem)
                    type = AdmobHolder.ADMOB_TYPE;

                else {
                    // unknown item: written as an unrecognised type id only, which the reader restores as null
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(type);
                // writeParcelable stores the class name ahead of the data, and the reader resolves
                // it with the class loader picked from the type id.
                parcel.writeParcelable((Parcelable) item, flags);
            }
        }

        /**
         * The Android framework calls createFromParcel to rebuild a ScrollItems through the Parcel
         * constructor below.
         */
        public static final Parcelable.Creator<ScrollItems> CREATOR = new Parcelable.Creator<ScrollItems>() {

            @Override
            public ScrollItems createFromParcel(Parcel in) {
                return new ScrollItems(in);
            }

            @Override
            public ScrollItems[] newArray(int size) {
                return new ScrollItems[size];
            }
        };

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any change there
         * must be mirrored here. An id with no match adds a null row, so code that uses a restored
         * list must handle null entries.
         */
        public ScrollItems(Parcel in) {
            super();

            bodyStartsIndex = in.readInt();
            bodyEndsIndex = in.readInt();

            // length is the size written by writeToParcel, and each pass consumes one type id.
            int length = in.readInt();
            for (int i = 0; i < length; i++) {
                final ScrollItem item;
                final int type = in.readInt();

                if (type == FeedAuthorHolder.AUTHOR_TYPE)
                    item = in.readParcelable(FeedAuthorHolder.AuthorItem.class.getClassLoader());

                else if (type == HeadHolder.HEAD_TYPE)
                    item = in.readParcelable(HeadHolder.HeadItem.class.getClassLoader());

                else if (type == EventInfoHolder.EVENT_INFO_TYPE)
                    item = in.readParcelable(EventInfoHolder.EventInfoItem.class.getClassLoader());

                else if (type == FeedEventHolder.FEED_EVENT_TYPE)
                    item = in.readParcelable(FeedEventHolder.FeedEventItem.class.getClassLoader());

                else if (type == FeedPriceHolder.FEED_PRICE_TYPE)
                    item = in.readParcelable(FeedPriceHolder.PriceItem.class.getClassLoader());


                else if (type == AuthorHolder.AUTHOR_TYPE)
                    item = in.readParcelable(AuthorHolder.AuthorItem.class.getClassLoader());

                else if (type == ImageHolder.IMAGE_TYPE)
                    item = in.readParcelable(ImageHolder.ImageItem.class.getClassLoader());

                else if (type == FeedImageHolder.IMAGE_TYPE)
                    item = in.readParcelable(FeedImageHolder.ImageItem.class.getClassLoader());

                else if (type == GalleryHolder.GALLERY_TYPE)
                    item = in.readParcelable(GalleryHolder.GalleryItem.class.getClassLoader());

                else if (type == FeedGalleryHolder.FEED_GALLERY_TYPE)
                    item = in.readParcelable(FeedGalleryHolder.FeedGalleryItem.class.getClassLoader());

                else if (type == VideoHolder.VIDEO_TYPE)
                    item = in.readParcelable(VideoHolder.VideoItem.class.getClassLoader());

                else if (type == FeedVideoHolder.FEED_VIDEO_TYPE)
                    item = in.readParcelable(FeedVideoHolder.FeedVideoItem.class.getClassLoader());

                else if (type == WebContentHolder.WEB_CONTENT_TYPE)
                    item = in.readParcelable(WebContentHolder.WebContentItem.class.getClassLoader());

                else if (type == TagsHolder.TAGS_TYPE)
                    item = in.readParcelable(TagsHolder.TagsItem.class.getClassLoader());

                else if (type == FeedTagsHolder.FEED_TAGS_TYPE)
                    item = in.readParcelable(FeedTagsHolder.FeedTagsItem.class.getClassLoader());

                else if (type == RelatedsHolder.RELATEDS_TYPE)
                    item = in.readParcelable(RelatedsHolder.RelatedsItem.class.getClassLoader());


                else if (type == TextHolder.TEXT_TYPE)
                    item = in.readParcelable(TextHolder.TextItem.class.getClassLoader());

                else if (type == FeedTextHolder.FEED_TEXT_TYPE)
                    item = in.readParcelable(FeedTextHolder.FeedTextItem.class.getClassLoader());

                else if (type == FeedTextBodyHolder.FEED_TEXT_TYPE)
                    item = in.readParcelable(FeedTextBodyHolder.FeedTextBodyItem.class.getClassLoader());

                else if (type == FilmCoverHolder.FILM_COVER_TYPE)
                    item = in.readParcelable(FilmCoverHolder.FilmCoverImage.class.getClassLoader());

                else if (type == FilmInfoHolder.FILM_INFO_TYPE)
                    item = in.readParcelable(FilmInfoHolder.FilmInfoItem.class.getClassLoader());

                else if (type == FilmTrailerHolder.FILM_TRAILER_TYPE)
                    item = in.readParcelable(FilmTrailerHolder.FilmTrailerItem.class.getClassLoader());

                else if (type == FilmRoomHolder.FILM_ROOM_TYPE)
                    item = in.readParcelable(FilmRoomHolder.FilmRoomItem.class.getClassLoader());

                else if (type == FooterHolder.FOOTER_TYPE)
                    item = in.readParcelable(FooterHolder.FooterItem.class.getClassLoader());

                else if (type == FeedFooterHolder.FEED_FOOTER_TYPE)
                    item = in.readParcelable(FooterHolder.FooterItem.class.getClassLoader());

                else if (type == AdvHolder.ADV_TYPE)
                    item = in.readParcelable(AdvHolder.AdvItem.class.getClassLoader());

                else if (type == AdmobHolder.ADMOB_TYPE)
                    item = in.readParcelable(AdmobHolder.AdmobItem.class.getClassLoader());

                else
                    item = null;
                // Null rows are added as well, so the restored list has one entry for each id
                // read.
                add(item);
            }
        }

    }

}
