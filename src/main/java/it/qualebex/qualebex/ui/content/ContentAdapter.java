/*
 * Turns a loaded content item into the pages of the vertical pager. The constructor picks one of
 * three layouts. Paginated content becomes one page per item with adverts merged in and an
 * optional trailing comments page. Scrolling content with comment options becomes a single
 * combined scroll-and-comments fragment. Any other content becomes a single scroll page. The
 * adapter then attaches itself to the pager and, on each page change, shows or hides advert
 * fragments, sets the pager's sensibility, hides or shows the keyboard and records impressions.
 * commentableItem holds the fragment that takes comment actions; it is set here or when the
 * comments page fragment is created.
 */
package it.qualebex.qualebex.ui.content;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.pages.PagesPresenter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import app.content.callbacks.KeyboardActionForwarder;

public class ContentAdapter extends FragmentPagerAdapter
{
    /**
     * Holds mixed objects: a ready fragment, Page, AdResponse, CommentsOptions or ScrollItems.
     * getItem turns each one into a fragment.
     */
    private final ArrayList<Object> items;

    private final CNVerticalViewPager viewPager;

    public final ImpressionsViewCtrl     impressionsViewCtrl;
    /**
     * Keyed by pager position and filled only in getItem, so page changes see only advert
     * fragments that have already been created.
     */
    private      SparseArray<AdvertFragment> advertFragments;
    private final int                        commentsCount;
    public        CommentableItem            commentableItem;

    private boolean pendingKeyboardShow = false;
    /**
     * Starts at 0. onPageSelected uses it to hide the advert on the page being left.
     */
    private int            currentPosition;
    private final KeyboardUtil keyboardUtil;

    /**
     * Both CommentsFragment and ScrollContentAndCommentsFragment are stored as this type, so both
     * implement it.
     */
    public interface CommentableItem
    {
        void focusComments();

        void loadEditText();

        void onKeyboardAction( boolean visible, int orientation );

        void showKeyboard(boolean hide);
    }

    public ContentAdapter( ContentActivity contentActivity, ContentBody contentBody, List<FeedModel> listContest, List<FeedModel> listToday,
                           List<AdResponse> adItems, String focus, boolean onlyCommentOptions, boolean isFeedContent, boolean editComment,
                           @Nullable CommentsOptions commentOptions, CNVerticalViewPager verticalPager )
    {
        super( contentActivity.getSupportFragmentManager() );

        items = new ArrayList<>();
        this.impressionsViewCtrl = contentActivity.getImpressionsViewCtrl();
        keyboardUtil = new KeyboardUtil( contentActivity );

        commentsCount = contentBody.getDetails().getCommentsCount();

        if ( contentBody.getDetails().paginated() )
        {
            PagesPresenter pagesPresenter = new PagesPresenter( contentActivity, contentBody );

            // buildPages is told whether a comments page will be appended (1) or not (0), and is
            // given the footer height.
            List<PageFragment.Page> pages = pagesPresenter.buildPages( commentOptions != null ? 1 : 0, contentActivity.getFooterHeight() );

            // Advert items are merged into the pages before impressions are read and cleaned for
            // each page.
            this.items.addAll( impressionsViewCtrl.readAndCleanPagesImpressions( AdCtrl.mergeDetails( pages, adItems ) ) );

            if ( commentOptions != null )
            {
                // Comments always come last, which focusCommentsPage and the last-page keyboard
                // check rely on.
                this.items.add( commentOptions );
            }
        }
        else if ( commentOptions != null )
        {
            ScrollPresenter scrollPresenter = new ScrollPresenter( contentActivity, contentBody, listContest, listToday );
            AdResponse      adResponse      = AdCtrl.getAdmobItem( adItems );

            // Feed content uses the feed parser; every other model uses the plain scroll parser.
            ScrollPresenter.ScrollItems listItem = isFeedContent ? scrollPresenter.parseFeedScroll( adResponse ) : scrollPresenter.parseScroll( adResponse );

            commentableItem = ScrollContentAndCommentsFragment.getInstance( impressionsViewCtrl.readAndCleanScrollItemsImpressions( AdCtrl.mergeDetails( listItem, adItems ) ), commentOptions, focus, onlyCommentOptions, commentsCount, isFeedContent, editComment, contentBody.getDetails().getModel() );

            // The combined fragment is both the only page and the commentable item.
            items.add( commentableItem );

            // With a single page, all impressions load at once; paginated content instead loads
            // them page by page in onPageSelected.
            impressionsViewCtrl.loadImpressionAll();
        }
        else
        {
            ScrollPresenter scrollPresenter = new ScrollPresenter( contentActivity, contentBody, listContest, listToday );
            AdResponse adResponse = AdCtrl.getAdmobItem( adItems );
            ScrollPresenter.ScrollItems listItem = scrollPresenter.parseScroll( adResponse );

            // A ScrollItems entry is stored rather than a fragment; getItem builds the
            // ScrollContentFragment from it.
            items.add( impressionsViewCtrl.readAndCleanScrollItemsImpressions( AdCtrl.mergeDetails( listItem, adItems ) ) );
        }

        advertFragments = new SparseArray<>();

        this.viewPager = verticalPager;

        // The adapter attaches itself, so constructing it is enough to populate the pager.
        verticalPager.setAdapter( this );
        verticalPager.setOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged( int state )
            {
                // Nothing
            }

            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
            {
                // Nothing
            }

            @Override
            public void onPageSelected( int position )
            {
                // The advert on the page being left is hidden before currentPosition moves on.
                if ( advertFragments.get( currentPosition ) != null )
                    advertFragments.get( currentPosition ).onHide();

                currentPosition = position;
                // Sensibility is set to 0 on a page whose advert fragment exists and to 1 on any
                // other page.
                if ( advertFragments.get( position ) != null )
                {
                    advertFragments.get( currentPosition ).onShow();
                    ContentAdapter.this.viewPager.setSensibility( 0 );
                }
                else ContentAdapter.this.viewPager.setSensibility( 1 );

                // The keyboard is hidden on every page but the last. On the last page it is shown
                // only when a show is pending.
                if ( position != getCount() - 1 )
                    keyboardUtil.hideKeyboard();
                else if ( commentableItem != null && pendingKeyboardShow )
                {

                    commentableItem.showKeyboard(true);
                    pendingKeyboardShow = false;
                }

                // For paginated content, impressions load for each page as it is selected.
                if ( contentBody.getDetails().paginated() )
                    impressionsViewCtrl.loadImpression( position );
            }
        } );

        // Keyboard events are forwarded through KeyboardActionForwarder.
        keyboardUtil.addOnKeyboardActionListener( new KeyboardActionForwarder( this ) );
    }

    /**
     * The commentable item gets focus first. The pager then animates to the last page only when
     * that page is a comments page; single-fragment layouts do not scroll.
     */
    public void focusCommentsPage()
    {
        if ( commentableItem != null )
            commentableItem.focusComments();

        if ( items.get( items.size() - 1 ) instanceof CommentsOptions )
            viewPager.setCurrentItem( items.size() - 1, true );
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem( int position )
    {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
        // advert and commentable-item registrations below happen on first creation.
        Object object = items.get( position );

        if ( object instanceof ScrollContentAndCommentsFragment )
            return ( ScrollContentAndCommentsFragment ) object;
        else if ( object instanceof PageFragment.Page )
            return ( ( PageFragment.Page ) object ).getFragment();
        else if ( object instanceof AdResponse )
        {
            AdvertFragment advertFragment = AdvertFragment.getInstance( ( AdResponse ) object );
            advertFragments.append( position, advertFragment );
            return advertFragment;
        }
        else if ( object instanceof CommentsOptions )
        {
            CommentsFragment fragment = CommentsFragment.getInstance( ( CommentsOptions ) object, commentsCount, null );
            // For paginated content, commentableItem stays null until this page's fragment is
            // built, so focusCommentsPage only scrolls before then.
            commentableItem = fragment;
            return fragment;
        }
        else if ( object instanceof ScrollPresenter.ScrollItems )
        {
            return ScrollContentFragment.getInstance( ( ScrollPresenter.ScrollItems ) object );
        }
        // An unknown item type yields an empty Fragment.
        return new Fragment();
    }
}
