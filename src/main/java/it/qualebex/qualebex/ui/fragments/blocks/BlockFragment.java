/*
 * Base class for every home-page block: it maps a block type string to a concrete fragment,
 * carries the Block in its arguments, and binds news, ad and like views from it. Lifecycle order
 * matters. onCreate builds the history controller. onViewCreated reads the Block, builds the
 * toolbar and AdCtrl, clears pending ad slots, and then calls the subclass bind. While binding,
 * news slots are filled at once but ad slots are only queued in adItems. onShow requests those ads
 * from Outbrain and records the visible news items as viewed, and onDestroyView unbinds the like
 * controllers gathered during binding.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import app.qualebex.listeners.ApiBlockItemClickListener;
import app.qualebex.listeners.BlockItemClickListener;
import app.listeners.FeedItemClickListener;
import app.listeners.MultiActionClickListener;
import clickactions.SponsorLogoClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.HistoryEventsCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.outbrain.OBCNTextView;
import it.qualebex.qualebex.ui.activities.ChangelogActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import callbacks.BlockImageSizeCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class BlockFragment extends CoreFragment {
    /**
     * Theme values stored by setTheme and later handed to the bottom bar in onScrollFinished;
     * blocks themed OUTBRAIN also skip the per-item sponsor logo in bindSimpleContentItemAd.
     */
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;
    public static final int THEME_TODAY = 3;
    public static final int OUTBRAIN = 4;
    /**
     * Ad slots found during bind, loaded only when onShow runs; onViewCreated clears the list
     * before each bind so a recreated view does not keep old slots.
     */
    public final ArrayList<AdItemHolder> adItems = new ArrayList<>();

    /**
     * Every LikeViewCtrl made by bindLike, kept so onDestroyView can unbind them all; likeViewCtrl
     * holds only the most recent one.
     */
    public final List<LikeViewCtrl> likeViewCtrls = new ArrayList<>();
    public int theme = THEME_LIGHT;
    public AdCtrl adCtrl;
    public Block data;
    public LikeViewCtrl likeViewCtrl;
    public LikesViewCtrl likesViewCtrl;
    public CNToolbar toolbar;
    public HistoryEventsCtrl eventsCtrl;

    public void setTheme(int theme) {
        // The toolbar is changed only if it already exists; THEME_LIGHT and unknown values change
        // nothing on screen but are still stored in theme.
        switch (theme) {
            case THEME_DARK:
                if (toolbar != null) {
                    toolbar.setTitleColor(R.color.color_text_white);
                }
                break;
            case THEME_TODAY:
                if (toolbar != null) {
                    toolbar.setTopLineColor(R.color.todayBlue);
                }
                break;
            case OUTBRAIN:
                if (toolbar != null) {
                    toolbar.setTopLineColor(R.color.outbrain);
                }
                if (toolbar != null) {
                    toolbar.seToolbarIcon(R.drawable.recommendedbylarge_toolbar);
                }
        }
        this.theme = theme;
    }

    /**
     * Get an instance of the block fragment
     *
     * @param block The requested news block
     * @return The instance with the block data
     */
    public static BlockFragment getInstance(Block block, boolean noToolbar) {
        // An unknown type gives a null fragment; the bundle is then thrown away and null goes back
        // to the caller.
        BlockFragment fragment = getFragmentForType(block.getType());
        Bundle bundle = new Bundle();
        bundle.putParcelable("fragment.headline.data", block);
        bundle.putBoolean("fragment.no.toolbar", noToolbar);
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public static BlockFragment getFragmentForType(String type) {
        // Matching is exact and case-sensitive: "ADVERT" is upper case while the others are lower
        // case, and both social types share SocialFragment. A null type throws
        // NullPointerException from the String switch.
        switch (type) {
            case "events":
                return new EventsFragment();
            case "films":
                return new FilmsFragment();
            case "reports":
                return new ReportsFragment();
            case "news-single":
                return new NewsSingleCoverFragment();
            case "news-double":
                return new NewsDoubleFragment();
            case "blog-double":
                return new BlogFragment();
            case "photos":
                return new ImageGalleryFragment();
            case "ADVERT":
                return new AdvertFragment();
            case "video-triple":
                return new VideoGalleryFragment();
            case "news-triple":
                return new NewsTripleFragment();
            case "headlines":
                return new HeadlineFragment();
            case "custom-html":
                return new CustomWebViewFragment();
            case "video-single":
                return new SingleVideoFragment();
            case "social-video":
            case "social-image":
                return new SocialFragment();
            case "news-single-light":
                return new NewsSingleFragment();
            case "news-five":
                return new LatestNewsFragment();
            case "news-double-native-ad":
                return new OBNewsFragment();
            case "native-ad":
                return new OBAdvertBlockFragment();
        }
        return null;
    }

    public CNToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Check if we have a block fragment for the given type
     *
     * @param block The block item
     * @return {@code true} if supported, {@code false} if not supported
     */
    public static boolean isSupported(Block block) {
        // Builds a throwaway fragment only to test the type; no arguments are attached to it.
        return getFragmentForType(block.getType()) != null;
    }

    /**
     * Binds the blog click listener to the item view
     *
     * @param view The view to bind
     * @param item The clicked items
     */
    public void bindBlogClick(View view, BlockItemNews item) {
        // itemType is 1 (video) when the model equals "video" ignoring case or a video object is
        // present, otherwise 0; for example, model "Video" with no video object gives 1.
        int itemType = 0;
        if (!item.getModel().equalsIgnoreCase("video") && item.getVideo() == null) {
            itemType = 0;
        } else if (item.getModel().equalsIgnoreCase("video") || item.getVideo() != null) {
            itemType = 1;
        }
        // Uses ApiBlockItemClickListener; bindClick computes itemType the same way but attaches
        // BlockItemClickListener.
        view.setOnClickListener(new ApiBlockItemClickListener(item, itemType, view));
    }

    /**
     * Binds the click listener to the item view
     *
     * @param view The view to bind
     * @param item The clicked items
     */
    public void bindClick(View view, BlockItemNews item) {
        int itemType = 0;
        if (!item.getModel().equalsIgnoreCase("video") && item.getVideo() == null) {
            itemType = 0;
        } else if (item.getModel().equalsIgnoreCase("video") || item.getVideo() != null) {
            itemType = 1;
        }
        view.setOnClickListener(new BlockItemClickListener(item, itemType, view));
    }

    /**
     * Binds the like to the item view
     *
     * @param v        The view to bind
     * @param data     The item news
     * @param isBlock  Is the item a block or not
     * @param isToolTip Is the item a toolTip or not
     */
    public void bindLike(View v, BlockItemNews data, boolean isBlock, boolean isToolTip) {
        // Skipped when the view has no content footer or the activity supplies no LikesViewCtrl;
        // likeViewCtrl then keeps its earlier value.
        if (v.findViewById(R.id.content_footer) != null && likesViewCtrl != null) {
            likeViewCtrl = new LikeViewCtrl(likesViewCtrl, v, isBlock, isToolTip, getActivity());
            likeViewCtrl.bind(data);
            likeViewCtrls.add(likeViewCtrl);
            if (getActivity() instanceof MainActivity) {
                FeatureDiscovery.onHomePageTooltip(likeViewCtrl, (MainActivity) getActivity());
            }
        }
    }

    /**
     * Called from onViewCreated with the Block from the arguments, which may be null; a
     * JSONException thrown here is logged there and not passed on.
     */
    public abstract void bind(Block data) throws JSONException;

    /**
     * Bind the Outbrain Recommendation to the main view
     *
     * @param view                   The view to bind
     * @param recommendation         The obrecommendation for the child views
     * @param limitHeadlineToOneLine Should the headline be cropped to a single line
     */
    public void bindOBRecommendation(View view, OBRecommendation recommendation, boolean limitHeadlineToOneLine) {
        // The slot may have been hidden by bindSimpleContentItemAd while loading, so it is made
        // visible first.
        view.setVisibility(View.VISIBLE);
        TextView textTitle = view.findViewById(R.id.title);
        // The headline is cropped only when asked for and only if the title view is a
        // QualeBexTextView; otherwise the full text is set.
        if (limitHeadlineToOneLine && textTitle instanceof QualeBexTextView) {
            ((QualeBexTextView) textTitle).setCroppedText(recommendation.getContent());
        } else {
            textTitle.setText(recommendation.getContent());
        }
        // The description is a fixed sponsored-content label, a blank line, and then the source
        // name styled as HEADLINE_SMALL.
        SpannableStringBuilder finalText = new SpannableStringBuilder(getString(R.string.powerd_content) + "\n\n");
        SpannableString sourceContent = new SpannableString(recommendation.getSourceName());
        finalText.append(TextPresenter.setTypography(getContext(), sourceContent, ParagraphStyle.HEADLINE_SMALL, 4));
        ((QualeBexTextView) view.findViewById(R.id.description)).setText(finalText);
        ImageView channelImage = view.findViewById(R.id.channel_header_imge);
        ImageLoader.load(recommendation.getThumbnail().getUrl(), channelImage);
        bindRecommendationClick(view, recommendation);
    }

    /**
     * Bind the click listener for the outbrain recommendation
     *
     * @param view   The view to bind
     * @param ad The recommendation data
     */
    public void bindRecommendationClick(View view, OBRecommendation ad) {
        view.setOnClickListener(new FeedItemClickListener(this, ad, OUTBRAIN));
    }

    public void bindSimpleContentItem(@IdRes int viewID, List<BlockItem> items, int position) {
        // Overload that never crops the headline.
        bindSimpleContentItem(viewID, items, position, false);
    }

    public void bindSimpleContentItem(@IdRes int viewID, List<BlockItem> items, int position, boolean limitHeadlineToOneLine) {
        if (getView() == null) {
            return;
        }
        View rootView = getView().findViewById(viewID);
        if (rootView == null) {
            return;
        }
        // An index past the end or a null entry hides the slot with GONE, for example position 2
        // of a two-item list. News items are bound now, ads are only queued, and other BlockItem
        // kinds leave the view as it is.
        if (items.size() <= position || items.get(position) == null) {
            rootView.setVisibility(View.GONE);
        } else {
            BlockItem item = items.get(position);
            if (item instanceof BlockItemNews) {
                BlockItemNews blockItem = (BlockItemNews) item;
                bindSimpleContentItemNews(rootView, blockItem, limitHeadlineToOneLine);
            } else if (item instanceof BlockItemAd) {
                BlockItemAd blockItem = (BlockItemAd) item;
                adItems.add(new AdItemHolder(rootView, blockItem, limitHeadlineToOneLine));
            }
        }
    }

    public void bindSimpleContentItemAd(AdItemHolder holder) {
        // A layout with no progress view cannot show an ad, so the slot is made invisible but
        // keeps its space, and nothing is requested.
        View progress = holder.view.findViewById(R.id.progress);
        if (progress == null) {
            holder.view.setVisibility(View.INVISIBLE);
            return;
        }
        View container = holder.view.findViewById(R.id.item_container);
        // The spinner shows and the content stays hidden until a recommendation arrives.
        progress.setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
        adCtrl.getOutbrainAds(holder.item, new PrivacyPolicyHolder() {
            @Override
            public void onSuccess(List<OBRecommendation> obs) {
                // The result is dropped if the fragment detached in the meantime or nothing came
                // back; the spinner then stays visible.
                if (!isAdded() || obs.size() == 0) {
                    return;
                }
                progress.setVisibility(View.INVISIBLE);
                // Only the first recommendation is used.
                bindOBRecommendation(container, obs.get(0), holder.cropped);
                // Blocks themed OUTBRAIN already carry the branding in the toolbar, so the
                // per-item logo and its accessibility label are set up only for other themes.
                if (theme != OUTBRAIN) {
                    View outbrainLogo = container.findViewById(R.id.outbrain_logo);
                    outbrainLogo.setVisibility(View.VISIBLE);
                    outbrainLogo.setOnClickListener(new SponsorLogoClickListener(this, 7));
                    OBCNTextView accessibilityText = container.findViewById(R.id.outbrain_logo_title);
                    // Registers the label with AdCtrl under the ad item's widget id.
                    adCtrl.registerTextView(accessibilityText, holder.item.getWidgetId());
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void bindSimpleContentItemNews(@IdRes int viewID, List<BlockItemNews> items, int position) {
        bindSimpleContentItemNews(viewID, items, position, false);
    }

    public void bindSimpleContentItemNews(@IdRes int viewID, List<BlockItemNews> items, int position, boolean limitHeadlineToOneLine) {
        if (getView() == null) {
            return;
        }
        View rootView = getView().findViewById(viewID);
        if (rootView == null) {
            return;
        }
        // Same bounds rule as bindSimpleContentItem, for lists that hold only news.
        if (items.size() <= position || items.get(position) == null) {
            rootView.setVisibility(View.GONE);
        } else {
            BlockItemNews blockItem = items.get(position);
            bindSimpleContentItemNews(rootView, blockItem, limitHeadlineToOneLine);
        }
    }

    public void bindSimpleContentItemNews(View rootView, BlockItemNews item, boolean limitHeadlineToOneLine) {
        AppCompatImageView image = rootView.findViewById(R.id.channel_header_imge);
        // With no image the view stays as laid out; masked image views load with a mask and
        // placeholder, and any other image view gets a plain load.
        if (item.getImage() != null) {
            if (image instanceof ImageViewWithMask) {
                ImageLoader.loadUrlWithMask(item.getImage().getFormatFromServer(),
                        rootView.getContext(), R.drawable.placeholder_mask_80,
                        R.drawable.img_placeholder, (ImageViewWithMask) image);

            } else {
                ImageLoader.load(item.getImage().getFormatFromServer(), image);
            }
        }
        View pictureContainer = rootView.findViewById(R.id.picture_container);
        if (pictureContainer != null) {
            // The image is sized after the picture container has been measured.
            MeasureView.measure(pictureContainer, new BlockImageSizeCallback(image));
        }
        if (rootView.findViewById(R.id.time) != null) {
            ((QualeBexTextView) rootView.findViewById(R.id.time)).setText(DateUtils.getRelativeTimeSpanString(item.getDate()));
        }
        TextView textTitle = rootView.findViewById(R.id.title);
        if (limitHeadlineToOneLine && textTitle instanceof QualeBexTextView) {
            ((QualeBexTextView) textTitle).setCroppedText(item.getTitle());
        } else {
            textTitle.setText(item.getTitle());
        }
        View textDescription = rootView.findViewById(R.id.description);
        // Descriptions are always cropped, unlike titles, which are cropped only on request.
        if (textDescription != null) {
            ((QualeBexTextView) textDescription).setCroppedText(item.getDescription());
        }

        if (rootView.findViewById(R.id.time_news) != null) {
            String stringTime = DateUtils.getRelativeTimeSpanString(item.getDate());
            String stringComments = "";
            // A count of zero leaves only the time. For example, 3 comments gives the time, three
            // spaces and then "3 comments" with the label in lower case.
            int commentsCount = item.getCommentsCount();
            if (commentsCount != 0) {
                stringComments = commentsCount + " " + getString(R.string.comments).toLowerCase();
            }
            ((TextView) rootView.findViewById(R.id.time_news)).setText(String.format("%s   %s", stringTime, stringComments));
        }
        // Every news slot gets a like binding, as a block item without tooltip, and a click
        // handler.
        bindLike(rootView, item, true, false);
        bindClick(rootView, item);
    }

    public abstract int getLayoutResource();

    public void openChannel(Channel channel) {
        // Only a MainActivity host can open channels; in any other host the call does nothing.
        if (getContext() instanceof MainActivity && getActivity() != null) {
            ((MainActivity) getActivity()).openChannel(channel);
        }
    }

    public void setAction(@Nullable Channel channel, boolean showTitle) {
        if (toolbar != null) {
            // A null channel clears the action text. Otherwise the action opens the channel, and
            // its title is shown only when showTitle is set.
            if (channel == null) {
                toolbar.setActionText(null);
            } else {
                toolbar.setActionText(showTitle ? channel.getTitle() : "").setAction(new MultiActionClickListener(this, channel, 3));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so that onShow can record viewed articles.
        eventsCtrl = new HistoryEventsCtrl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses choose the layout through getLayoutResource; it is inflated without being
        // attached to the container.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every like controller that bindLike created for this view.
        for (LikeViewCtrl lvm : likeViewCtrls) {
            lvm.unbind();
        }
    }

    /**
     * Default no-op; subclasses override it to react when the block leaves the screen.
     */
    public void onHide() {

    }

    public void onScrollFinished() {
        // Passes this block's theme to the bottom bar once scrolling has settled.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomBarHandler().setTheme(theme);
        }
    }

    public void onSelect(int newPageIndex, int oldPageIndex) {
        // The page tooltip runs only on a real page change, and only when a like controller has
        // been bound.
        if (likeViewCtrl != null && oldPageIndex != newPageIndex && getActivity() instanceof MainActivity) {
            FeatureDiscovery.onBlockPageSelected(newPageIndex, likeViewCtrl, (MainActivity) getActivity());
        }
        AppInfo appInfo = new AppInfo(getActivity());
        if (appInfo.isAppVersionUpdated() && appInfo.shouldShowChangelog()) {
            appInfo.changelogSeen();
            ChangelogActivity.start(getContext());
        }
    }

    public void onShow() {
        // Needs data to be set, which onViewCreated does from the "fragment.headline.data"
        // argument.
        List<BlockItemNews> newsList = data.getNewsItems();
        ArrayList<ContentId> visibleItems = new ArrayList<>();
        for (BlockItemNews item : newsList) {
            visibleItems.add(new ContentId(item));
        }
        // A block with no news items records nothing.
        if (visibleItems.size() != 0) {
            eventsCtrl.saveViewHomeArticle(visibleItems);
        }
        // Ad slots queued during bind are requested again each time the block is shown.
        for (AdItemHolder adItem : adItems) {
            bindSimpleContentItemAd(adItem);
        }
        // Shows the host toolbar again, since AdvertFragment hides it while an ad is on screen.
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext()).setToolbarVisibility(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The like controller is shared from the activity when it provides one; without it,
        // bindLike does nothing.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer) {
            likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }
        if (getArguments() != null) {
            // Without this argument data stays null, and bind receives null.
            data = getArguments().getParcelable("fragment.headline.data");
        }
        toolbar = CNToolbar.build(getActivity(), view);
        adCtrl = new AdCtrl(this);
        // Must come before bind, which refills the list with this view's ad slots.
        adItems.clear();
        try {
            bind(data);
        } catch (JSONException e) {
            Log.e("Block JSONException", e.getLocalizedMessage());
        }
        // The toolbar padding is kept only under a ToolbarActivity host.
        if (!(getActivity() instanceof ToolbarActivity) && view.findViewById(R.id.toolbar_padding) != null) {
            view.findViewById(R.id.toolbar_padding).setVisibility(View.GONE);
        }
        // INVISIBLE hides the toolbar but keeps its space in the layout.
        if (toolbar != null && getArguments() != null && getArguments().getBoolean("fragment.no.toolbar")) {
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Outbrain load callback of an ad item; the sponsor logo it sets up opens the privacy policy
     * from the outer fragment.
     */
    public abstract class PrivacyPolicyHolder implements CoreController.ParsedResponse<List<OBRecommendation>> {
        public final BlockFragment outer = BlockFragment.this;
    }

    /**
     * Hosts that implement this let blocks show or hide the toolbar from onShow and onHide.
     */
    public interface ToolbarActivity {
        void setToolbarVisibility(boolean visible);
    }

    /**
     * Links an ad slot view to its ad item and crop flag until onShow loads it.
     */
    public static class AdItemHolder {
        public final View view;
        public final BlockItemAd item;
        public final boolean cropped;

        public AdItemHolder(View view, BlockItemAd item, boolean cropped) {
            this.view = view;
            this.item = item;
            this.cropped = cropped;
        }
    }
}
