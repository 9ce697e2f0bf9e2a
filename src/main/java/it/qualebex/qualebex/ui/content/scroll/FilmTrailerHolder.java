/*
 * Shows a trailer entry as a preview image loaded at MID quality, with a separate click view. That
 * click view hands the bound item and this holder to an ItemClickListener. FilmTrailerItem carries
 * the video URL and the preview image. It is parcelled as the URL followed by the preview, and the
 * Parcel constructor reads them back in that order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import app.comments.listeners.ItemClickListener;

public class FilmTrailerHolder extends ItemHolder
{
    public static final int FILM_TRAILER_TYPE = ItemHolder.newType();

    public final ImageView previewView;
    public final View clickView;

    public FilmTrailerHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_film_trailer);

        previewView = itemView.findViewById(R.id.film_video_preview);

        clickView = itemView.findViewById(R.id.click_view);
    }

    public void bind(FilmTrailerItem trailerItem)
    {
        ContentImage preview = trailerItem.preview;

        // The preview is optional, and with a null preview nothing is loaded into the image view.
        if(preview != null)
            ImageLoader.load(preview.getOriginal(ContentImage.Quality.MID), previewView);

        // A new listener is attached on each bind, so a click always carries the item bound most
        // recently rather than one from an earlier use of this recycled holder.
        clickView.setOnClickListener(new ItemClickListener(this, trailerItem, 0));
    }

    public static class FilmTrailerItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final String videoUrl;
        public final ContentImage preview;

        public FilmTrailerItem(String videoUrl, ContentImage preview)
        {
            this.videoUrl = videoUrl;
            this.preview = preview;
        }

        /**
         * The read order (URL string, then preview Parcelable) must stay in step with
         * writeToParcel.
         */
        public FilmTrailerItem(Parcel in)
        {
            this.videoUrl = in.readString();
            this.preview = in.readParcelable(ContentImage.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(videoUrl);
            dest.writeParcelable(preview, flags);
        }

        public static final Creator<FilmTrailerItem> CREATOR = new Creator<FilmTrailerItem>() {

            @Override
            public FilmTrailerItem createFromParcel(Parcel in)
            {
                return new FilmTrailerItem(in);
            }

            @Override
            public FilmTrailerItem[] newArray(int size)
            {
                return new FilmTrailerItem[size];
            }
        };
    }
}
