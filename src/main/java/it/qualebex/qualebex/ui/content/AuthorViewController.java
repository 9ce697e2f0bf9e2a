/*
 * Fills the author header of a content screen with the item's relative creation time, the author's
 * name, a masked profile picture, an optional magazine icon and a click target, then fades the
 * header in. The constructor looks up the child views once and hides the container. bind must run
 * with loaded details before the header appears, and it can run again to re-set the text, images
 * and click listener.
 */
package it.qualebex.qualebex.ui.content;

import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import app.clicklisteners.ChannelNotificationClickListener;
import app.clicklisteners.ProfileClickListener;

public class AuthorViewController
{
    private final View infoView;
    public final AppCompatImageView authorImage;
    private final ImageView magazineIcon;
    private final TextView authorName;
    private final TextView timeView;

    public AuthorViewController( View view )
    {
        infoView = view.findViewById( R.id.info_author );
        authorImage = infoView.findViewById( R.id.author_image );
        magazineIcon = infoView.findViewById( R.id.magazine_icon );
        authorName = infoView.findViewById( R.id.author_name );
        timeView = infoView.findViewById( R.id.content_detail_time );
        // INVISIBLE rather than GONE keeps the header's layout space, so the screen does not shift
        // when bind reveals it.
        infoView.setVisibility( View.INVISIBLE );
    }

    public void bind( ContentDetails contentDetails )
    {
        // The relative span is measured from the creation time to now (for example "3 minutes
        // ago"). Any typographic apostrophe in the returned string is swapped for a plain ASCII
        // one.
        timeView.setText( DateUtils.getRelativeTimeSpanString( contentDetails.getCreated().getTime() ).toString().replaceAll( "’", "\'" ) );

        Author author = contentDetails.getAuthor();

        authorName.setText( author.getName() );

        // The cast only works if the layout's author_image view really is an ImageViewWithMask;
        // otherwise a ClassCastException is thrown here.
        ImageLoader.loadUrlWithMask( author.getPictureUrl(), infoView.getContext(), R.drawable.placeholder_mask_50, R.drawable.com_facebook_profile_picture_blank_square, ( ImageViewWithMask ) authorImage );

        // The icon is only made visible when a URL exists. Nothing here hides it again, so on a
        // rebind without a URL it keeps its previous visibility.
        if ( author.getMagazineUrl() != null )
        {
            magazineIcon.setVisibility( View.VISIBLE );
            ImageLoader.load( author.getMagazineUrl(), magazineIcon );
        }

        // A profile id takes precedence over an author URL. With neither, any earlier listener is
        // removed.
        if ( author.getId() != null && !author.getId().isEmpty() )
            infoView.setOnClickListener( new ProfileClickListener( this, author, 1 ) );
        else if ( author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty() )
            infoView.setOnClickListener( new ChannelNotificationClickListener( this, author, 1 ) );
        else
            infoView.setOnClickListener( null );

        // The header is shown first and then faded from fully transparent to opaque over 250 ms.
        infoView.setVisibility( View.VISIBLE );
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration( 250 );
        infoView.startAnimation( alphaAnimation );
    }
}
