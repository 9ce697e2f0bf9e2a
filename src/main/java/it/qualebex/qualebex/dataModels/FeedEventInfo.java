/*
 * Holds event details read from a JSON object with Italian keys and carries them across a Parcel.
 * Missing string keys become empty strings, and the "Dal" and "Al" dates are parsed in
 * day/month/year form. writeToParcel and the Parcel constructor must keep the same field order;
 * each date is written as a presence byte followed, when present, by its epoch milliseconds.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FeedEventInfo implements Parcelable
{
    public static final Creator<FeedEventInfo> CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            return new FeedEventInfo(source);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new FeedEventInfo[size];
        }
    };

    private final String artist;
    private final String street;
    private final String streetNumber;
    private final String zone;
    private final String body;
    private final String latitude;
    private final String longitude;
    private final String image;
    private final String hours;
    private final String price;
    private final String free;
    private final String website;
    private final String title;
    private final String video;
    /**
     * Not final because they are assigned conditionally; null when the key is absent or the parse
     * fails.
     */
    private Date dateFrom, dateTo;

    /**
     * The string fields are stored as text, with coordinates, price and the free flag left
     * unparsed.
     */
    public FeedEventInfo(@NonNull JSONObject itemInfo)
    {
        this.artist = itemInfo.optString("Artista","");
        this.street = itemInfo.optString("Via","");
        this.streetNumber= itemInfo.optString("Civico","");
        this.zone= itemInfo.optString("Comune","");
        this.body= itemInfo.optString("Corpo","");
        this.latitude= itemInfo.optString("GPS Latitudine","");
        this.longitude= itemInfo.optString("GPS Longitudine","");
        this.image= itemInfo.optString("Immagine","");
        this.hours= itemInfo.optString("Orario","");
        this.price=itemInfo.optString("Prezzo","");
        this.free=itemInfo.optString("Gratis","");
        this.website= itemInfo.optString("Sito web","");
        this.title=itemInfo.optString("Titolo","");
        this.video=itemInfo.optString("Video","");

        // Both parses share one try, so a ParseException on "Dal" also skips "Al", leaving dateTo
        // null even if it is valid.
        try
        {
            // Pattern: two-digit day, two-digit month and four-digit year, separated by slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
            // The has() check leaves the date null when the key is missing instead of trying to
            // parse an empty string.
            if(itemInfo.has("Dal"))
            {
                this.dateFrom = sdf.parse(itemInfo.optString("Dal"));
            }
            if(itemInfo.has("Al"))
            {
                this.dateTo = sdf.parse(itemInfo.optString("Al"));
            }
        } catch (ParseException e)
        {
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field requires changing both methods.
     */
    public FeedEventInfo(Parcel source)
    {
        this.artist=source.readString();
        this.street=source.readString();
        this.streetNumber = source.readString() ;
        this.zone = source.readString() ;
        this.body = source.readString() ;
        this.latitude = source.readString() ;
        this.longitude= source.readString() ;
        this.image = source.readString() ;
        this.hours = source.readString() ;
        this.price = source.readString() ;
        this.free = source.readString() ;
        this.website = source.readString() ;
        this.title = source.readString() ;
        this.video = source.readString() ;
        // each date is preceded by a presence flag
        this.dateFrom = source.readByte() != 0 ? new Date(source.readLong()) : null;
        this.dateTo = source.readByte() != 0 ? new Date(source.readLong()) : null;
    }

    public String getArtist()
    {
        return artist;
    }
    public String getBody()
    {
        return body;
    }
    public Date getDateFrom()
    {
        return dateFrom;
    }
    public Date getDateTo()
    {
        return dateTo;
    }
    public String getFree()
    {
        return free;
    }
    public String getHours()
    {
        return hours;
    }
    public String getImage()
    {
        return image;
    }
    public String getLatitude()
    {
        return latitude;
    }
    public String getLongitude()
    {
        return longitude;
    }
    public String getPrice()
    {
        return price;
    }
    public String getStreet()
    {
        return street;
    }
    public String getStreetNumber()
    {
        return streetNumber;
    }
    public String getTitle()
    {
        return title;
    }
    public String getVideo()
    {
        return video;
    }
    public String getWebsite()
    {
        return website;
    }
    public String getZone()
    {
        return zone;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of writes defines the Parcel format read back by the Parcel constructor.
        dest.writeString(artist);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(zone);
        dest.writeString(body);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(image);
        dest.writeString(hours);
        dest.writeString(price);
        dest.writeString(free);
        dest.writeString(website);
        dest.writeString(title);
        dest.writeString(video);
        // The flag comes first so the reader knows whether a long follows; a null date writes only
        // the zero byte.
        dest.writeByte((byte) (dateFrom != null ? 1 : 0));
        if(dateFrom!=null)
            dest.writeLong(dateFrom.getTime());
        dest.writeByte((byte) (dateTo != null ? 1 : 0));
        if(dateTo!=null)
            dest.writeLong(dateTo.getTime());
    }
}
