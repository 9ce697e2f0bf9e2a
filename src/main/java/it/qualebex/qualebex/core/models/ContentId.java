/*
 * Identifies a piece of content by its id together with its domain, so equal ids on different
 * domains stay distinct. The domain is derived from a base URL with APICtrl.getDomain. getUrl
 * turns the domain back into a base URL, and ContentCtrl combines it with the id. The pair is
 * parcelable and works as a map or set key through equals and hashCode.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

public class ContentId implements Parcelable
{

    public final String id;
    public final String domain;

    public ContentId(final String id, final String domain)
    {

        super();
        this.id = id;
        this.domain = domain;
    }

    public ContentId(final ContentDetails content)
    {

        super();
        this.id = content.getId();
        this.domain = APICtrl.getDomain(content.getBaseUrl());
    }

    public ContentId(final BlockItemNews content)
    {

        super();
        this.id = content.getId();
        this.domain = APICtrl.getDomain(content.getBaseUrl());
    }

    public String getId()
    {

        return this.id;
    }

    public String getDomain()
    {

        return this.domain;
    }

    /**
     * Rebuilds the content URL from domain and id. It relies on APICtrl mapping the stored domain
     * back to a base URL.
     */
    public String getUrl()
    {

        return ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(this.domain), this.id);
    }

    @Override
    public boolean equals(final Object o)
    {

        if (!(o instanceof ContentId)) return false;
        final ContentId other = (ContentId) o;
        // Both fields must be non-null, because equals and hashCode call methods on them.
        return this.id.equals(other.id) && this.domain.equals(other.domain);
    }

    @Override
    public int hashCode()
    {

        // Combines the two hashes as 31 times the id hash plus the domain hash. This matches
        // equals, which compares the same two fields.
        return 31 * this.id.hashCode() + this.domain.hashCode();
    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeString(this.id);
        dest.writeString(this.domain);
    }


    public static final Parcelable.Creator<ContentId> CREATOR = new Parcelable.Creator<ContentId>()
    {

        @Override
        public ContentId createFromParcel(final Parcel in)
        {

            return new ContentId(in);
        }

        @Override
        public ContentId[] newArray(final int size)
        {

            return new ContentId[size];
        }
    };

    public ContentId(final Parcel parcel)
    {

        super();
        this.id = parcel.readString();
        this.domain = parcel.readString();
    }
}
