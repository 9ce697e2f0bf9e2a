/*
 * Shows a film's cover row by loading a landscape cover image and the title, then building and
 * starting an AutoVideoPlayer on the film's trailer URL inside the same row. FilmCoverImage
 * carries the image, title and trailer URL taken from ContentDetails, and is written to and
 * rebuilt from a Parcel in the same field order. bind relies on the views the constructor looked
 * up. Each call to bind creates and starts a new player for the row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import app.clicklisteners.ZoneFollowClickListener;

public class FilmCoverHolder extends ItemHolder
{

    // Generate an id type for the ViewHolder
    public static int FILM_COVER_TYPE = ItemHolder.newType();

    public final ImageView coverImage;
    public final QualeBexTextView titleView;

    public FilmCoverHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_film_cover);

        coverImage = itemView.findViewById(R.id.film_image);

        titleView = itemView.findViewById(R.id.film_title);
    }

    public void bind(FilmCoverImage coverImageItem)
    {
        // Set cover image
        ContentImage image = coverImageItem.getImage();
        // With no image the drawable is cleared, so a recycled row does not keep showing the cover
        // of the film it was bound to before.
        if(image != null)
            ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), coverImage);
        else
            coverImage.setImageDrawable(null);

        // Set title
        titleView.setText(coverImageItem.getTitle());

        // Init AutoVideoPlayer
        View rootView = itemView.findViewById(R.id.player_view);
        // The trailer URL is wrapped in a ContentVideo so that its SD-quality URL can be handed to
        // the player, together with the item's image.
        ContentVideo video = new ContentVideo(coverImageItem.getUrl());
        AutoVideoPlayer avp = new AutoVideoPlayer(rootView,
                video.getUrl(ContentVideo.Quality.SD),
                coverImageItem.getImage(),
                80);
        // The click listener and the resize mode are set on the fresh player before play() starts
        // it.
        avp.setOnPlayClickListener(new ZoneFollowClickListener(this, video,1));
        avp.setPayerResizeMode(2);
        avp.play();
    }

    public static class FilmCoverImage extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final ContentImage image;
        public final String title, url;

        /**
         * The trailer URL is read through details.getFilmInfo(), so this constructor needs details
         * that carry a FilmInfo.
         */
        public FilmCoverImage(ContentDetails details)
        {
            this.image = details.getImage();
            this.title = details.getTitle();
            this.url = details.getFilmInfo().getTrailerUrl();
        }

        /**
         * Fields are read in the same order writeToParcel writes them (image, title, url).
         * Changing the order on one side only would mix the two strings and misread the image.
         */
        public FilmCoverImage(Parcel in)
        {
            image = in.readParcelable(ContentImage.class.getClassLoader());
            title = in.readString();
            url = in.readString();
        }

        public ContentImage getImage() { return image; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }

        public static final Creator<FilmCoverImage> CREATOR = new Creator<FilmCoverImage>() {

            @Override
            public FilmCoverImage createFromParcel(Parcel in)
            {
                return new FilmCoverImage(in);
            }

            @Override
            public FilmCoverImage[] newArray(int size)
            {
                return new FilmCoverImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(image, flags);
            dest.writeString(title);
            dest.writeString(url);
        }
    }
}
