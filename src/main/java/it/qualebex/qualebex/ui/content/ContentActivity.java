/*
 * Shows one content item in a vertical pager, together with related feed lists, comments,
 * reactions and adverts. onCreate reads the launch extras and builds the controllers and views. It
 * then either loads a direct content URL or first resolves an incoming link through
 * LinkRedirectCtrl. loadContent groups six requests into one MultipleCoreRequests and hands every
 * request object to ContentLoadResponse. The static open helpers write the same intent-extra keys
 * that onCreate reads. The like receiver is registered in onStart and unregistered in onDestroy,
 * and request code 1234 connects login() to onActivityResult.
 */
package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.HistoryEventsCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.SignInActivity;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.LikeToasterHideRunnable;

import app.content.callbacks.ContentLoadResponse;

/**
 * The interfaces let block fragments toggle the toolbar, let like views find their controller, and
 * let like broadcasts reach this screen.
 */
public class ContentActivity extends CoreActivity implements BlockFragment.ToolbarActivity, LikesViewCtrl.LikesContainer, LikeBroadcastReceiver.OnLikeChanged
{
    /**
     * These are the values of the MODE_TYPE extra. Only DARK_MODE changes anything in onCreate, by
     * forcing local night mode; any other value leaves the default theme.
     */
    public static final int LIGHT_MODE = 0;
    public static final int DARK_MODE  = 1;

    @SuppressWarnings( "FieldCanBeLocal" )
    public LikesViewCtrl likesViewCtrl;
    public  LikeCtrl          likeCtrl;
    public ToolbarViewController toolbar ;
    public HistoryEventsCtrl    historyEventsCtrl;
    private View                 footerView;
    public CNVerticalViewPager  verticalPager;
    public ContentAdapter       adapter;

    /**
     * These flags are filled from intent extras in onCreate. When an extra is missing, the default
     * shown here applies.
     */
    public boolean editComment    = false;
    public boolean fromFeed       = false;
    public boolean fromProfile    = false;

    public String commentAuthorId;
    public String notificationId;
    /**
     * Set in loadContent from the content URL, so it stays null until a load starts.
     */
    public String contentId;

    public RelatedViewController relatedCtrl;
    public FeedCtrl              feedCtrl;
    public ContentCtrl  contentCtrl;
    private CommentsCtrl commentsCtrl;

    private TagsViewController tagsCtrl;

    private ImpressionsViewCtrl impressionsViewCtrl;

    private LikeBroadcastReceiver likeReceiver;

    public QualeBexAnalytics analytics;

    private BottomFeedSheetDialog feedSheetDialog;
    public View progressView;

    public final Map<String, String> extraValues = new HashMap<>();

    /**
     * It writes the comment-related extras. It never sets IS_FROM_FEED, so the screen opens with
     * fromFeed false.
     */
    public static void openComment( String url, int type, int mode, String comment_author_id, boolean edit, Context context )
    {
        Intent intent = new Intent( context, ContentActivity.class );
        intent.putExtra( "MODE_TYPE", mode );
        intent.putExtra( "content_url", url );
        intent.putExtra( "comment-author-id", comment_author_id );
        intent.putExtra( "edit-comment", edit );
        intent.putExtra( "category_type_source", type );

        context.startActivity( intent );
    }

    /**
     * This path always sets IS_FROM_FEED to true, and it also passes the profile flag and the
     * notification id.
     */
    public static void openFromFeed( String url, int type, int mode, boolean fromProfile, String NotificationId, Context context )
    {
        Intent intent = new Intent( context, ContentActivity.class );
        intent.putExtra( "MODE_TYPE", mode );
        intent.putExtra( "content_url", url );
        intent.putExtra( "category_type_source", type );
        intent.putExtra( "IS_FROM_PROFILE", fromProfile);
        intent.putExtra( "NOTIFICATION_ID", NotificationId);
        intent.putExtra( "IS_FROM_FEED", true);

        context.startActivity( intent );
    }

    /**
     * Delegates with LIGHT_MODE, so these screens use the default theme.
     */
    public static void openUrl( String url, int type, Context context )
    {
        openUrl( url, type, LIGHT_MODE, context );
    }

    /**
     * The content URL is rebuilt from the details' base URL and id, and loadContent later splits
     * it back into those two parts.
     */
    public static void open( ContentDetails contentDetails, int type, Context context )
    {
        openUrl( ContentCtrl.getContentUrl( contentDetails.getBaseUrl(), contentDetails.getId() ), type, context );
    }

    public static void openUrl( String contentUrl, int type, int mode, Context context )
    {
        Intent intent = new Intent( context, ContentActivity.class );
        intent.putExtra( "MODE_TYPE", mode );
        intent.putExtra( "content_url", contentUrl );
        intent.putExtra( "category_type_source", type );
        context.startActivity( intent );
    }

    /**
     * The base URL and id both come from the same URL. The id keys five of the six requests, and
     * the base URL is used by the comment and advert requests.
     */
    private void loadContent( String contentUrl )
    {
        String baseUrl = ContentCtrl.getContentBaseUrl( contentUrl );
        contentId = ContentCtrl.getContentId( contentUrl );

        MultipleCoreRequests.CtrlRequest contentRequest = new MultipleCoreRequests.CtrlRequest<>( contentCtrl, "getContent", contentUrl );
        // The two feed requests differ only in their domain argument: this one passes an empty
        // string, the next passes TODAY_DOMAIN.
        MultipleCoreRequests.CtrlRequest impressionRequest = new MultipleCoreRequests.CtrlRequest<>( feedCtrl, "getListForObject", "", "item", contentId );
        MultipleCoreRequests.CtrlRequest todayRequest = new MultipleCoreRequests.CtrlRequest<>( feedCtrl, "getListForObject", APICtrl.TODAY_DOMAIN, "item", contentId );
        MultipleCoreRequests.CtrlRequest commentsRequest = new MultipleCoreRequests.CtrlRequest<>( commentsCtrl, "getOptions", baseUrl, contentId );
        MultipleCoreRequests.CtrlRequest likeRequest = new MultipleCoreRequests.CtrlRequest<>( likeCtrl, "getReaction", contentId );
        MultipleCoreRequests.CtrlRequest adRequest = new MultipleCoreRequests.CtrlRequest<>( new AdCtrl( this ), "getItem", baseUrl, contentId );

        // ContentLoadResponse receives each request object separately, so it can read each result
        // by request, along with the original URL.
        new MultipleCoreRequests(contentRequest, impressionRequest, todayRequest, commentsRequest, likeRequest, adRequest )
        .start( new ContentLoadResponse( this, contentRequest, adRequest, impressionRequest, todayRequest, commentsRequest, likeRequest,contentUrl ) );
    }



    /**
     * Refuses a null or empty package, the system "android" package (what resolveActivity reports
     * when no single default handler exists) and this app's own package, so a link never loops
     * back here. It returns true only when a launch intent existed and was started.
     */
    private boolean tryOpenInApp( @Nullable String packageName, String url )
    {
        if ( packageName != null && !packageName.isEmpty() && !packageName.equals( "android" ) && !packageName.equals( getApplication().getPackageName() ) )
        {
            Intent intent = getPackageManager().getLaunchIntentForPackage( packageName );

            if ( intent != null )
            {
                intent.setData( Uri.parse( url ) );
                startActivity( intent );

                return true;
            }
        }
        return false;
    }

    /**
     * Measures how much of the text fits in the text_content view inside the given layout. It
     * returns the fitting prefix and the leftover vertical pixels. The view must already be laid
     * out, because its width and height drive the measurement.
     */
    public TextOnLayout filterTextOnLayout( @IdRes int layout, CharSequence text )
    {
        TextView dummy = findViewById( layout ).findViewById( R.id.text_content );

        CharSequence cutFrom = text;
        // Leading characters are dropped while the first two are not graphic. For example,
        // "\n\nHello" becomes "\nHello" and then stops, because "\nH" contains a graphic
        // character. Text of two characters or fewer is never cut.
        while ( cutFrom.length() > 2 && !TextUtils.isGraphic( cutFrom.subSequence( 0, 2 ) ) )
            cutFrom = cutFrom.subSequence( 1, cutFrom.length() );

        // The layout copies the view's paint, width, line spacing and font padding, so its line
        // breaks match what the view would render.
        StaticLayout staticLayout = new StaticLayout( cutFrom,
                dummy.getPaint(), dummy.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                dummy.getLineSpacingMultiplier(), dummy.getLineSpacingExtra(),
                dummy.getIncludeFontPadding() );

        int lines = staticLayout.getLineCount();
        // This is the trimmed text, so any returned prefix excludes the leading characters
        // stripped above.
        CharSequence layoutText = staticLayout.getText();

        int spaceMax = dummy.getHeight();
        int spaceOld = 0;
        // The first line whose bottom passes the view height ends the fit. For example, with
        // height 100 and line bottoms 40, 80 and 120, the text up to the start of the third line
        // is returned, with 100 - 80 = 20 pixels left.
        for ( int i = 0; i < lines; i++ )
        {
            if ( spaceMax < staticLayout.getLineBottom( i ) )
            {
                CharSequence cut = layoutText.subSequence( 0, staticLayout.getLineStart( i ) );

                return new TextOnLayout( cut, spaceMax - spaceOld );
            }
            else spaceOld = staticLayout.getLineBottom( i );
        }

        // Every line fit, so the whole text is returned with the space left below the last line.
        return new TextOnLayout( layoutText, spaceMax - spaceOld );
    }

    public String getContentId()
    {
        return contentId;
    }

    public BottomFeedSheetDialog getFeedSheetDialog()
    {
        return feedSheetDialog;
    }

    public FeedCtrl getFeedSubscriptionCtrl()
    {
        return feedCtrl;
    }

    /**
     * Adds a fixed 2 pixels to the footer's measured height. Before layout the height is 0, so
     * this returns 2.
     */
    public int getFooterHeight()
    {
        return footerView.getHeight() + 2;
    }

    public ImpressionsViewCtrl getImpressionsViewCtrl()
    {
        return impressionsViewCtrl;
    }

    public LikeCtrl getLikeCtrl()
    {
        return likeCtrl;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl()
    {
        return likesViewCtrl;
    }

    public RelatedViewController getRelatedCtrl()
    {
        return relatedCtrl;
    }

    /**
     * This getter has a side effect: it detaches the tags controller from its current layout, so
     * every caller receives it unbound.
     */
    public TagsViewController getTagsCtrl()
    {
        tagsCtrl.unbindToLayout();
        return tagsCtrl;
    }

    /**
     * Returns true for any model other than the six listed. For example, ARTICLE and VIDEO give
     * false.
     */
    public boolean isFeedContent( ContentBody contentBody )
    {
        return !contentBody.getDetails().getModel().equals( ContentDetails.Model.ARTICLE ) &&
                !contentBody.getDetails().getModel().equals( ContentDetails.Model.BLOG ) &&
                !contentBody.getDetails().getModel().equals( ContentDetails.Model.EVENT ) &&
                !contentBody.getDetails().getModel().equals( ContentDetails.Model.REPORTS ) &&
                !contentBody.getDetails().getModel().equals( ContentDetails.Model.FILM ) &&
                !contentBody.getDetails().getModel().equals( ContentDetails.Model.VIDEO );
    }

    /**
     * When already logged in, it calls onActivityResult directly with code 1234, so the comment
     * edit text loads at once and true is returned. Otherwise it starts sign-in for a result under
     * the same code and returns false; the result arrives later.
     */
    public boolean login()
    {
        if ( commentsCtrl.getSession().isLoggedIn() )
        {
            onActivityResult( 1234, RESULT_OK, new Intent() );
            return true;
        }
        else
        {
            Intent intent = new Intent( this, SignInActivity.class );
            ActivityCompat.startActivityForResult( ( Activity ) getContext(), intent, 1234, new Bundle() );
            return false;
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // With code 1234 and an adapter present, loadEditText runs whatever the resultCode is;
        // nothing happens if no commentable item exists yet. With a null adapter, the result is
        // passed to super.
        if ( requestCode == 1234 && adapter != null )
        {
            if ( adapter.commentableItem != null )
                adapter.commentableItem.loadEditText();
        }
        else
            super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onBackPressed()
    {
        // The bottom sheet gets the back press first, and the activity only goes back when the
        // sheet's handler returns true.
        if ( feedSheetDialog.onBackPressed() )
            super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_content );

        // Night mode is applied only for DARK_MODE; the default extra value keeps light mode.
        if ( getIntent().getIntExtra( "MODE_TYPE", LIGHT_MODE ) == DARK_MODE )
            getDelegate().setLocalNightMode( AppCompatDelegate.MODE_NIGHT_YES );

        if ( getIntent() != null )
        {
            editComment = getIntent().getBooleanExtra( "edit-comment", false );
            commentAuthorId = getIntent().getStringExtra( "comment-author-id" );

            fromFeed = getIntent().getBooleanExtra( "IS_FROM_FEED", false );
            fromProfile = getIntent().getBooleanExtra( "IS_FROM_PROFILE", false );
            notificationId = getIntent().getStringExtra( "NOTIFICATION_ID" );
        }

        analytics = QualeBexAnalytics.getInstance(this);
        // ContentCtrl is created before RelatedViewController because the latter takes it as an
        // argument.
        contentCtrl = new ContentCtrl( this );
        tagsCtrl = new TagsViewController();
        feedCtrl = new FeedCtrl( this );
        relatedCtrl = new RelatedViewController( contentCtrl );
        commentsCtrl = new CommentsCtrl( this );
        toolbar = new ToolbarViewController( this );

        likesViewCtrl = new LikesViewCtrl( this );

        likeCtrl = new LikeCtrl( this );
        historyEventsCtrl = new HistoryEventsCtrl( this );

        // The footer starts INVISIBLE, not GONE, so it still gets measured and getFooterHeight can
        // read a real height.
        footerView = findViewById( R.id.content_footer );
        footerView.setVisibility( View.INVISIBLE );
        progressView = findViewById( R.id.progress );
        impressionsViewCtrl = new ImpressionsViewCtrl(findViewById( R.id.block_impression ));
        verticalPager = findViewById( R.id.vertical_pager );
        feedSheetDialog = new BottomFeedSheetDialog(findViewById(R.id.bottom_sheet_dialog_container));
        FeedDialogViewCtrl feedDialogViewCtrl = new FeedDialogViewCtrl(this);
        feedDialogViewCtrl.setViewBackground(findViewById(R.id.progress_container));

        // A content_url extra takes precedence. Otherwise the intent's data URI is resolved to a
        // content URL first. With neither, nothing is loaded.
        String contentUrl = getIntent().getStringExtra( "content_url" );
        if ( contentUrl != null )
            loadContent( contentUrl );
        else
        {
            final String dataUrl = getIntent().getDataString();

            if ( dataUrl != null )
            {
                LinkRedirectCtrl redirectCtrl = new LinkRedirectCtrl( this );
                redirectCtrl.getArticleUrl( dataUrl, new CoreController.ParsedResponse<String>()
                {
                    @Override
                    public void onSuccess( String contentUrl )
                    {
                        loadContent( contentUrl );
                    }

                    @Override
                    public void onError( String error )
                    {
                        // If the link cannot be resolved, the screen closes and the link goes to
                        // another app: first the default handler, then each matching handler in
                        // turn until one launches.
                        finish();

                        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( dataUrl ) );
                        if ( !tryOpenInApp( getPackageManager().resolveActivity( intent, PackageManager.MATCH_DEFAULT_ONLY ).activityInfo.packageName, dataUrl ) )
                        {
                            List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
                            for ( ResolveInfo resolveInfo : list )
                                if ( tryOpenInApp( resolveInfo.activityInfo.packageName, dataUrl ) )
                                    break;
                        }
                    }
                } );
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The receiver registered in onStart is removed here, before super tears down the
        // activity.
        likesViewCtrl.destroy();

        LocalBroadcastManager.getInstance( this ).unregisterReceiver( likeReceiver );

        super.onDestroy();
    }

    /**
     * This screen takes no action for this callback.
     */
    @Override
    public void onFeedBlockUser( String userUrl )
    {
    }

    /**
     * This screen takes no action for this callback.
     */
    @Override
    public void onFeedItemRemove( String feedId )
    {
    }

    @Override
    public void onLikeChanged( Activity activity, String message )
    {
        // Broadcasts tied to any other activity type are ignored.
        if ( !( activity instanceof ContentActivity ) )
            return;

        ( ( QualeBexTextView ) findViewById( R.id.message ) ).setText( message );

        // The toaster slides down with the message, and a runnable on the main thread hides it
        // after 1200 ms.
        LikeBroadcastReceiver.slideDown( findViewById( R.id.toaster ) );
        new Handler( Looper.getMainLooper() )
                .postDelayed( new LikeToasterHideRunnable( this, 1 ), 1200 );
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // Clearing after super has written means a recreated activity restores no fragment or view
        // state and loads again from its intent.
        outState.clear();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The null check prevents a second registration on repeated onStart calls, because the
        // receiver is only unregistered in onDestroy. It listens for the "ContentActivity" action.
        if ( likeReceiver == null )
        {
            likeReceiver = new LikeBroadcastReceiver( this, ( LikeBroadcastReceiver.OnLikeChanged ) this, null, null, null );
            LocalBroadcastManager.getInstance( this ).registerReceiver( likeReceiver, new IntentFilter( "ContentActivity" ) );
        }
    }

    @Override
    public void setToolbarVisibility( boolean visible )
    {
        toolbar.setVisibility( visible );
    }

    public void updateCommentsCount( int count )
    {
        toolbar.updateCommentsCount( count );
    }

    /**
     * Result of filterTextOnLayout: the prefix that fits, and the pixels left below its last line.
     */
    public static class TextOnLayout
    {
        public final CharSequence text;
        public final int remainingSpace;

        private TextOnLayout( CharSequence text, int remainingSpace )
        {
            this.remainingSpace = remainingSpace;
            this.text = text;
        }
    }
}
