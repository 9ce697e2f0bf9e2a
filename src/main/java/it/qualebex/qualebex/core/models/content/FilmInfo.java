/*
 * Builds a film's detail record from an Attributes lookup keyed by Italian labels and makes it
 * Parcelable. The constructor reads each text field with an empty-string default, scales the
 * editorial vote into 0..1, and turns the "Programmazione" text into CinemaRoom entries, one per
 * line. writeToParcel and the Parcel constructor must handle fields in the same sequence, and
 * CinemaRoom follows the same pairing for its own three fields. Callers get the data back through
 * the getters or the public fields.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

import java.util.ArrayList;

public class FilmInfo implements Parcelable
{
    // <editor-fold desc="Fields">
    public static final Creator<FilmInfo> CREATOR = new Creator()
    {
        @Override
        public FilmInfo createFromParcel(Parcel in)
        {
            return new FilmInfo(in);
        }

        @Override
        public FilmInfo[] newArray(int size)
        {
            return new FilmInfo[size];
        }
    };

    public String                 cast;
    public String                 country;
    public String                 date;
    public String                 direction;
    public String                 duration;
    public String                 movieGenre;
    /**
     * Holds the editorial vote scaled into the range 0.0 to 1.0 by the Attributes constructor.
     */
    public double                 ranking;           //Votazione
    /**
     * One entry per well-formed schedule line; the list is empty, not null, when the film has no
     * schedule.
     */
    public ArrayList<CinemaRoom> rooms;

    public String screenplay;

    public String trailerUrl;

    public String year;


    // </editor-fold>

    // <editor-fold desc="Public Methods">

    public FilmInfo(final Attributes info)
    {
        this.duration = info.optStringByName("Durata", "");
        // Clamps the vote to 0..10 and divides by 10: a vote of 7.5 gives 0.75, 12 gives 1.0, -3
        // gives 0.0, and a missing attribute gives 0.0.
        this.ranking = Math.min(Math.max(info.optDoubleByName("Voto Redazione", 0.0f), 0.0f), 10.0f) / 10.0f;
        this.year = info.optStringByName("Anno", "");
        this.date = info.optStringByName("Data di uscita", "");
        this.movieGenre = info.optStringByName("Genere", "");
        this.direction = info.optStringByName("Regia", "");
        this.screenplay = info.optStringByName("Sceneggiatura", "");
        this.country = info.optStringByName("Paese", "");
        this.cast = info.optStringByName("Cast", "");
        this.trailerUrl = info.optStringByName("Video", "");

        this.rooms = new ArrayList<>();

        // A missing schedule yields "", which splits into a single empty line that the length
        // check below drops.
        final String[] allRoomsArgs = info.optStringByName("Programmazione", "").split("\n");

        for (final String roomArgs : allRoomsArgs)
        {
            // The limit of 3 keeps any later tildes in the third part: "R1~Sala 1~18:00~21:00"
            // splits into "R1", "Sala 1" and "18:00~21:00".
            final String[] args = roomArgs.split("~", 3);

            // Lines with fewer than three parts are skipped, so CinemaRoom can rely on args[0..2]
            // existing.
            if (args.length > 2)
            {
                this.rooms.add(new CinemaRoom(args));
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change on one side must
     * be made on the other.
     */
    public FilmInfo(final Parcel in)
    {
        this.ranking = in.readDouble();
        this.duration = in.readString();
        this.year = in.readString();
        this.date = in.readString();
        this.movieGenre = in.readString();
        this.direction = in.readString();
        this.screenplay = in.readString();
        this.country = in.readString();
        this.cast = in.readString();
        // Relies on CinemaRoom.CREATOR to rebuild each room written by writeTypedList.
        this.rooms = in.createTypedArrayList(CinemaRoom.CREATOR);
        this.trailerUrl = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getCast()
    {
        return this.cast;
    }

    public String getCountry()
    {
        return this.country;
    }

    public String getDate()
    {
        return this.date;
    }

    public String getDirection()
    {
        return this.direction;
    }

    public String getDuration()
    {
        return this.duration;
    }

    public String getMovieGenre()
    {
        return this.movieGenre;
    }

    public double getRanking()
    {
        return this.ranking;
    }

    public ArrayList<CinemaRoom> getRooms()
    {
        return this.rooms;
    }

    public String getScreenplay()
    {
        return this.screenplay;
    }

    public String getTrailerUrl()
    {
        return this.trailerUrl;
    }

    public String getYear()
    {
        return this.year;
    }

    // </editor-fold>

    // <editor-fold desc="Override Methods">

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The write order here defines the read order of the Parcel constructor.
        dest.writeDouble(this.ranking);
        dest.writeString(this.duration);
        dest.writeString(this.year);
        dest.writeString(this.date);
        dest.writeString(this.movieGenre);
        dest.writeString(this.direction);
        dest.writeString(this.screenplay);
        dest.writeString(this.country);
        dest.writeString(this.cast);
        dest.writeTypedList(this.rooms);
        dest.writeString(this.trailerUrl);
    }

    // </editor-fold>

    // <editor-fold desc="Sub-Class">

    public static class CinemaRoom implements Parcelable
    {

        /**
         * Rebuilds a schedule entry from a Parcel. CinemaRoom holds one room's id, name and show
         * times, all taken from a single schedule line.
         */
        public static final Creator<CinemaRoom> CREATOR = new Creator()
        {
            @Override
            public CinemaRoom createFromParcel(Parcel in)
            {
                return new CinemaRoom(in);
            }

            @Override
            public CinemaRoom[] newArray(int size)
            {
                return new CinemaRoom[size];
            }
        };

        public String name;
        public String roomId;
        public String timetables;

        // <editor-fold desc="Public Methods">

        public CinemaRoom(final String[] args)
        {
            // Requires at least three elements; FilmInfo guarantees this before calling.
            this.roomId = args[0];
            this.name = args[1];
            // Turns the remaining tilde separators into spaces, so "18:00~21:00" becomes "18:00
            // 21:00".
            this.timetables = args[2].replaceAll("~", " ");
        }

        /**
         * Reads roomId, name and timetables in the same order writeToParcel writes them.
         */
        public CinemaRoom(Parcel in)
        {
            roomId = in.readString();
            name = in.readString();
            timetables = in.readString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public String getName()
        {
            return this.name;
        }

        public String getTimetables()
        {
            return this.timetables;
        }

        // </editor-fold>

        // <editor-fold desc="Override Methods">

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(roomId);
            dest.writeString(name);
            dest.writeString(timetables);
        }

        // </editor-fold>
    }

    // </editor-fold>
}
