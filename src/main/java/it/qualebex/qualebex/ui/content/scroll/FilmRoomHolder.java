/*
 * Shows one cinema room row with the room name, its timetable text and a divider that can be
 * hidden. FilmRoomItem pairs a FilmInfo.CinemaRoom with the divider flag, which its creator
 * chooses for each row. The item is parcelled as the room followed by one byte for the flag, and
 * is read back in the same order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmRoomHolder extends ItemHolder
{

    public static final int FILM_ROOM_TYPE = ItemHolder.newType();

    public final TextView nameView, valueView;
    public final View divider;

    public FilmRoomHolder(ViewGroup parent)
    {
        super(parent, R.layout.item_content_film_room);

        nameView = itemView.findViewById(R.id.item_room_name);

        valueView = itemView.findViewById(R.id.item_room_value);

        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(FilmRoomItem filmItem)
    {
        nameView.setText(filmItem.room.getName());

        valueView.setText(filmItem.room.getTimetables());

        // INVISIBLE rather than GONE keeps the divider's space, so a row takes the same room
        // whether or not its divider shows.
        divider.setVisibility(filmItem.showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    public static class FilmRoomItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public final FilmInfo.CinemaRoom room;
        public final boolean showDivider;

        public FilmRoomItem(FilmInfo.CinemaRoom room, boolean showDivider)
        {
            this.room = room;
            this.showDivider = showDivider;
        }

        public FilmRoomItem(Parcel in)
        {
            this.room = in.readParcelable(FilmInfo.CinemaRoom.class.getClassLoader());

            // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
            byte dividerByte = in.readByte();
            this.showDivider = dividerByte != 0;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(room, flags);

            // The boolean is stored as one byte (1 for true, 0 for false), right after the room,
            // which is where the Parcel constructor reads it.
            byte dividerByte = showDivider ? (byte) 0x1 : 0x0;
            dest.writeByte(dividerByte);
        }

        public static final Creator<FilmRoomItem> CREATOR = new Creator<FilmRoomItem>() {

            @Override
            public FilmRoomItem createFromParcel(Parcel in)
            {
                return new FilmRoomItem(in);
            }

            @Override
            public FilmRoomItem[] newArray(int size)
            {
                return new FilmRoomItem[size];
            }
        };
    }
}
