/*
 * Shows a channel's content blocks in a vertical pager. The Channel arrives as the "channel"
 * parcelable extra that start writes. onCreate builds the controllers and toolbar, then a
 * LoadMoreBlockAdapter whose loadPages hook calls reloadBlocks. It then either opens
 * SignInActivity under request code 1234, when the channel needs login and the session is logged
 * out, or loads the first page. reloadBlocks posts a delayed ChannelCtrl request for currentPage,
 * and blocksResponse filters the result through ImpressionsViewCtrl, appends it, advances the page
 * and re-arms loading more.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.verticalviewpager.CNVerticalViewPager;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends CoreActivity implements LikesViewCtrl.LikesContainer, BlockFragment.ToolbarActivity {

    public Channel channel;
    /**
     * Next page to request. A full reload resets it to ChannelCtrl.PAGE_START, and each successful
     * response adds one.
     */
    public int currentPage;
    public CNVerticalViewPager pager;
    public LoadMoreBlockAdapter blockAdapter;
    public LikesViewCtrl likesViewCtrl;
    public QualeBexSession session;
    public ChannelCtrl channelCtrl;
    public QualeBexAnalytics qualeBexAnalytics;
    public ImpressionsViewCtrl impressionsViewCtrl;

    public static void start(Channel channel, Context context) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    public final void reloadBlocks(boolean useAnimate) {
        // true clears the adapter and restarts from the start page. false, as loadPages passes,
        // keeps the current blocks and fetches the next page.
        if (useAnimate) {
            this.blockAdapter.setBlocks(new ArrayList<Block>());
            this.currentPage = ChannelCtrl.PAGE_START;
        }
        // The request runs 600 ms later on the pager's handler. The lambda reads currentPage when
        // it runs, not when it is posted, and passes that one value for both page arguments.
        this.pager.postDelayed(
                () -> this.channelCtrl.getItemsWithAds(this.channel, this.currentPage, this.currentPage, this.blocksResponse),
                600L);
    }

    public Channel getChannel() {
        return this.channel;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return this.likesViewCtrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1234 matches the sign-in request in onCreate. resultCode is not read: the outcome is
        // taken from the session, so a logged-in user reloads from the start page and anyone else
        // closes the screen.
        if (requestCode == 1234) {
            if (this.blockAdapter == null) {
                return;
            }
            if (this.session.isLoggedIn()) {
                reloadBlocks(true);
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel);

        this.session = QualeBexSession.getInstance(this);
        this.likesViewCtrl = new LikesViewCtrl(this);

        this.channel = getIntent().getParcelableExtra("channel");
        this.qualeBexAnalytics = QualeBexAnalytics.getInstance(this);
        this.channelCtrl = new ChannelCtrl(this);
        this.impressionsViewCtrl = new ImpressionsViewCtrl((FrameLayout) findViewById(R.id.block_impression));

        pager = findViewById(R.id.pager);

        CNToolbar toolbar = CNToolbar.build(this)
                .showBack()
                .setTitle(this.channel.getTitle(), CNToolbar.GRAVITY_CENTER);

        // Channels flagged as today get a coloured top line on the toolbar.
        if (this.channel != null && this.channel.isToday()) {
            toolbar.setTopLineColor(R.color.todayBlue);
        }

        // The "video" channel forces night mode for this activity only, through its own delegate.
        if (this.channel != null && "video".equals(this.channel.getName())) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        // loadPages ignores its page argument and relies on currentPage. onPageScrolled also
        // reports an impression for each position the pager reaches.
        this.blockAdapter = new LoadMoreBlockAdapter(getSupportFragmentManager(), pager, true) {
            @Override
            public void loadPages(int page) {
                reloadBlocks(false);
            }

            @Override
            public void onPageScrolled(int position) {
                super.onPageScrolled(position);
                impressionsViewCtrl.loadImpression(position);
            }
        };
        if (this.channel.isLoginRequired() && !this.session.isLoggedIn()) {
            // Casts getContext to Activity to start the sign-in screen for result; until it
            // returns, no blocks are requested.
            ActivityCompat.startActivityForResult((Activity) getContext(),
                    new Intent(this, SignInActivity.class),
                    1234,
                    new Bundle());
        } else {
            reloadBlocks(true);
        }

        String title;
        QualeBexWebAnalytics webCity;

        // Picks the tracked screen name in order. A non-empty type other than "category" uses the
        // type. "category" uses the name, a missing type uses the name, and otherwise the title is
        // used. For example, type "video" gives "Channel video" whatever the name, while type
        // "category" with name "sport" gives "Channel sport".
        if (this.channel.getType() != null && !this.channel.getType().isEmpty()) {
            if (!this.channel.getType().equalsIgnoreCase("category")) {
                UXCam.tagScreenName(String.format("Channel %s", this.channel.getType()));
                webCity = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
                title = String.format("Channel %s", this.channel.getType());
            } else {
                if (this.channel.getName() == null || this.channel.getName().isEmpty()) {
                    // An empty name here, or an empty title below, only skips tracking; block
                    // loading has already started above.
                    return;
                }
                UXCam.tagScreenName(String.format("Channel %s", this.channel.getName()));
                webCity = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
                title = String.format("Channel %s", this.channel.getName());
            }
        } else if (this.channel.getName() != null && !this.channel.getName().isEmpty()) {
            UXCam.tagScreenName(String.format("Channel %s", this.channel.getName()));
            webCity = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
            title = String.format("Channel %s", this.channel.getName());
        } else {
            if (this.channel.getTitle() == null || this.channel.getTitle().isEmpty()) {
                return;
            }
            UXCam.tagScreenName(String.format("Channel %s", this.channel.getTitle()));
            webCity = ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics();
            title = String.format("Channel %s", this.channel.getTitle());
        }
        webCity.trackScreen(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.pager.removeCallbacks(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        // Sent on every resume, with the channel name as the title parameter, whatever name was
        // chosen for screen tracking.
        params.putString("title", this.channel.getName());
        this.qualeBexAnalytics.sendEvent("Screen List", params);
    }

    public final CoreController.ParsedResponse<List<Block>> blocksResponse = new CoreController.ParsedResponse<List<Block>>() {
        @Override
        public void onSuccess(List<Block> blocks) {
            // Receives the raw blocks and the adapter's count before the append; only the list it
            // returns is added.
            List<Block> newBlocks = impressionsViewCtrl.readAndCleanBlocksImpressions(blocks, blockAdapter.getCount());
            blockAdapter.addBlocks(newBlocks);
            currentPage++;
            // Each success re-arms the adapter to ask for more. onError only shows a toast and
            // leaves currentPage unchanged, so the next load asks for the same page again.
            blockAdapter.hasToLoadMore(true);
        }

        @Override
        public void onError(String reason) {
            Toast.makeText(ChannelActivity.this.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void setToolbarVisibility(boolean visibility) {
        // Hook for BlockFragment: it shows or removes the bottom bar entirely, and GONE also frees
        // its layout space.
        findViewById(R.id.bottom_bar)
                .setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
