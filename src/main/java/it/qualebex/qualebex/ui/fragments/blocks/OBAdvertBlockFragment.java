/*
 * Fragment for a block that shows up to two Outbrain recommendations in the two-item layout, with
 * a loading view in place while they load. bind stores the root view, sets theme and action, and
 * hides the today toolbar. onShow then switches to the loading state and asks AdCtrl for
 * recommendations for widget "SDK_2". It binds the first one or two results, registers the logo
 * title view under the same widget id, and switches back to the content. setLoading reads
 * rootView, which is assigned only in bind, so bind must have run before onShow.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.outbrain.OBCNTextView;
import it.qualebex.network.CoreController;

import java.util.List;

public class OBAdvertBlockFragment extends BlockFragment {

    public static final int zeroValue = 0;

    /**
     * Captured in bind; setLoading looks up the loading and container views through it.
     */
    public View rootView;
    public AdCtrl adController;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adController = new AdCtrl(this);
    }

    @Override
    public void onShow() {
        super.onShow();

        setLoading(true);

        // The same "SDK_2" id is passed again when the logo title view is registered in the
        // success callback.
        adController.getOutbrainAds(new BlockItemAd("SDK_2"), new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                List<OBRecommendation> recommendationList = (List<OBRecommendation>) response;
                // The response can arrive after the view is gone; returning here also leaves the
                // loading state showing.
                if (getView() == null) return;

                // Binds zero, one or two items: a list of 3 fills both slots and ignores the
                // third, and a list of 1 leaves second_item as laid out.
                if (recommendationList.size() > 0) {
                    bindOBRecommendation(getView().findViewById(R.id.first_item), recommendationList.get(zeroValue), false);

                    if (recommendationList.size() > 1) {
                        bindOBRecommendation(getView().findViewById(R.id.second_item), recommendationList.get(1), false);
                    }
                }

                // The logo title sits inside first_item and is registered even when the list was
                // empty.
                OBCNTextView obcnTextView = getView().findViewById(R.id.first_item).findViewById(R.id.outbrain_logo_title);
                adController.registerTextView(obcnTextView, "SDK_2");
                setLoading(false);
            }

            @Override
            public void onError(String error) {
                // Only a log line is written, so the loading view stays visible after a failure.
                Log.d("OBrecomdantion", error);
            }
        });
    }

    /**
     * Sets the two views to opposite states, so exactly one of loading and container is visible.
     */
    public final void setLoading(boolean isLoading) {
        rootView.findViewById(R.id.loading).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.container).setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind(Block block) {
        final int blue = 4;
        setTheme(blue);
        // This local shadows the inherited toolbar field; the this.toolbar calls below act on the
        // field, not on the today toolbar.
        View toolbar = null;

        rootView = getView();
        if (rootView != null) {
            toolbar = rootView.findViewById(R.id.today_toolbar);

            setAction(block.getAction(), true);
            toolbar.setVisibility(View.GONE);
        }

        this.toolbar.setActionText(null);
        this.toolbar.setOnIconClickListener(v -> {
        });
    }
}
