/*
 * Serves the feed wizard's lists from two stored lists, picking one by isFlexRecycler: categories
 * in flex mode, zones otherwise. The mode also sets the view type, so flex rows are built as
 * badges and the others as follow rows. The mode is part of each item id too. A chosen "not
 * interested" badge is tracked by skipSelected and undone by removeSkipData.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the wizard's two lists: in flex mode (steps 0 and 1) it shows the topics and zones as
 * category badges (setData), otherwise the suggested sources as follow rows (setZoneData).
 */
public class FeedWizardAdapter extends RecyclerView.Adapter<FeedWizardHolder> {

    public OnWizardClickListener categoryClickListener;
    public final List<FeedModel> categories = new ArrayList<>();
    public final List<FeedModel> zones = new ArrayList<>();
    public boolean isFlexRecycler = true;
    /**
     * Set by setSkipData and cleared by removeSkipData.
     */
    public boolean skipSelected;

    public interface OnWizardClickListener {
        void onItemClick(@NonNull FeedModel item);

        void onListClick(@NonNull FeedModel item);
    }

    public List<FeedModel> getItems() {
        return isFlexRecycler ? categories : zones;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for badges and 0 for rows; onCreateViewHolder turns it back into the boolean
        // FeedWizardHolder takes.
        return isFlexRecycler ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        FeedModel item = getItems().get(position);
        // The view type goes in the high 32 bits, plus the hash of id and title joined. For
        // example, id 7 titled "Sport" in flex mode gives (1L << 32) + "7Sport".hashCode(). The
        // int hash is sign-extended, so a negative one lowers the total.
        return ((long) getItemViewType(position) << 32) + (String.valueOf(item.getId()) + item.getTitle()).hashCode();
    }

    @NonNull
    @Override
    public FeedWizardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedWizardHolder(parent, viewType == 1, categoryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedWizardHolder holder, int position) {
        holder.bind(getItems().get(position));
    }

    public void setOnCategoryClickListener(@NonNull OnWizardClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * The badges of the flex list; redraws it.
     */
    public void setData(@NonNull List<FeedModel> data) {
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The follow rows of the last step; the caller redraws the list.
     */
    public void setZoneData(@NonNull List<FeedModel> data) {
        zones.clear();
        // Unlike setData, this makes no notify call; the rows change once setIsFlexRecycler or
        // another notify redraws the list.
        zones.addAll(data);
    }

    public void setIsFlexRecycler(boolean isFlexRecycler) {
        this.isFlexRecycler = isFlexRecycler;
        // Switching mode changes the list served and every view type, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }

    /**
     * The "not interested" badge was chosen.
     */
    public void setSkipData() {
        skipSelected = true;
    }

    /**
     * A real topic was chosen after "not interested": that badge is shown unselected again.
     */
    public void removeSkipData() {
        skipSelected = false;
        for (int i = 0; i < categories.size(); i++) {
            FeedModel item = categories.get(i);
            // Matches the skip label in any case, and only badges still selected. Each one found
            // is redrawn alone with notifyItemChanged.
            if (FeedWizardActivity.SKIP_BTN_LABEL.equalsIgnoreCase(item.getTitle()) && item.isSubscribe()) {
                item.setIsSubscribe(false);
                notifyItemChanged(i);
            }
        }
    }
}
