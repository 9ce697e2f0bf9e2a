/*
 * Renders a film's details block as a star rating plus an HTML text of labelled lines: duration,
 * year, release date, genre, direction, screenplay, country and cast. bind takes the FilmInfo from
 * a FilmInfoItem, builds each line with formatLine, joins the lines and parses the result as HTML
 * into one TextView. FilmInfoItem holds only the FilmInfo and is parcelled as a single nested
 * Parcelable.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmInfoHolder extends ItemHolder
{
    public static final int FILM_INFO_TYPE = ItemHolder.newType();

    public final TextView infoView;
    public final RatingBar ratingBar;

    public FilmInfoHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_film_info);

        infoView = itemView.findViewById(R.id.film_info);

        ratingBar = itemView.findViewById(R.id.rating_bar);
    }

    public void bind(FilmInfoItem filmItem)
    {
        FilmInfo info = filmItem.filmInfo;

        // The ranking is multiplied by 5 to get the star count, so a ranking of 0.6 shows as 3.0
        // stars.
        ratingBar.setRating((float) info.getRanking() * 5f);

        // Fields that are null or empty add nothing, so missing data leaves no label behind. Only
        // the cast line passes false and so has no trailing <br/>, because it comes last.
        String strInfo = formatLine(R.string.duration, info.getDuration(), true) +
                formatLine(R.string.year, info.getYear(),true) +
                formatLine(R.string.exit_date, info.getDate(), true) +
                formatLine(R.string.genre, info.getMovieGenre(),true) +
                formatLine(R.string.direction, info.getDirection(),true) +
                formatLine(R.string.screenplay, info.getScreenplay(),true) +
                formatLine(R.string.country, info.getCountry(),true) +
                formatLine(R.string.cast, info.getCast(),false);

        // The two-argument Html.fromHtml with a mode flag exists only from API level N, so earlier
        // levels fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            infoView.setText(Html.fromHtml(strInfo, Html.FROM_HTML_MODE_LEGACY));
        } else {
            infoView.setText(Html.fromHtml(strInfo));
        }
    }

    /**
     * For example, the value "Drama" with newLine true gives "<b>" + the label's string resource +
     * "</b>: Drama<br/>". A null or "" value gives "".
     */
    public final String formatLine(@StringRes int prefix, @Nullable String value, boolean newLine)
    {
        return value == null || value.isEmpty() ? "" :
                "<b>" +
                        itemView.getContext().getString(prefix) + "</b>: " +
                        value +
                        (newLine ? "<br/>" : "");
    }

    public static class FilmInfoItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        final public FilmInfo filmInfo;

        public FilmInfoItem(ContentDetails details)
        {
            this.filmInfo = details.getFilmInfo();
        }

        public FilmInfoItem(Parcel in)
        {
            // The FilmInfo is read with its own class loader, mirroring the single writeParcelable
            // call in writeToParcel.
            this.filmInfo = in.readParcelable(FilmInfo.class.getClassLoader());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(filmInfo, flags);
        }

        public static final Creator<FilmInfoItem> CREATOR = new Creator<FilmInfoItem>() {

            @Override
            public FilmInfoItem createFromParcel(Parcel in)
            {
                return new FilmInfoItem(in);
            }

            @Override
            public FilmInfoItem[] newArray(int size)
            {
                return new FilmInfoItem[size];
            }
        };
    }
}
