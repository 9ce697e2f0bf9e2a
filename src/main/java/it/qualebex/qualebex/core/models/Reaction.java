/*
 * Holds a reaction count and a boolean reaction flag read from JSON, using 0 and false when the
 * keys are missing. Both values travel between components as a parcel.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Reaction implements Parcelable
{

    public int reactions;
    public boolean reaction;

    public Reaction(JSONObject jsonObject)
    {
        reactions = jsonObject.optInt("reactions", 0);
        reaction = jsonObject.optBoolean("reaction", false);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written as an int followed by a byte of 1 or 0. The Parcel constructor reads them back
        // in that order and treats any nonzero byte as true.
        dest.writeInt(this.reactions);
        dest.writeByte((byte) (this.reaction ? 1 : 0));
    }

    public static final Parcelable.Creator<Reaction> CREATOR = new Parcelable.Creator<Reaction>()
    {

        @Override
        public Reaction createFromParcel(Parcel in)
        {

            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size)
        {

            return new Reaction[size];
        }
    };

    public Reaction(Parcel parcel)
    {
        super();

        this.reactions = parcel.readInt();
        this.reaction = parcel.readByte() != 0;
    }

    public int getReactions()
    {

        return reactions;
    }

    public void setReactions(int reactions)
    {

        this.reactions = reactions;
    }

    public boolean isReaction()
    {

        return reaction;
    }

    public void setReaction(boolean reaction)
    {

        this.reaction = reaction;
    }
}
