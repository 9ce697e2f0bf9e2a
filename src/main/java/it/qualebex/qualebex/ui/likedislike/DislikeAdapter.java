/*
 * Renders dislikes as title-plus-switch rows for a RecyclerView. setDislikes wraps each Dislike in
 * a DislikeRow that copies its enabled flag, so later toggles change only the row while the
 * Dislike keeps the loaded value for comparison. Each holder binds a row's title colour and switch
 * state, or shows every switch unchecked in black text when staticRows is set. remove drops the
 * first row whose Dislike equals the given one and notifies that position.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import likedislike.DislikeCheckListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;

public class DislikeAdapter extends RecyclerView.Adapter<DislikeAdapter.DislikeHolder> {

    /**
     * Returned as is by getDislikes, so callers read the same list the adapter displays, in
     * display order.
     */
    public final List<DislikeRow> rows = new ArrayList<>();
    public OnDislikeSelect selectListener;
    /**
     * Read in bind; setStaticRows does not notify, so rows already on screen keep their look until
     * rebound.
     */
    public boolean staticRows = false;

    public interface OnDislikeSelect {

        void onSelect(Dislike dislike);
    }

    public static class DislikeRow {

        public final String title;
        public final Dislike dislike;
        /**
         * Mutable copy of the Dislike's flag taken at construction; toggle changes only this copy.
         */
        public boolean enabled;

        public DislikeRow(Dislike dislike) {
            this.enabled = dislike.isEnabled();
            this.title = dislike.getTitle();
            this.dislike = dislike;
        }

        public Dislike getDislike() {
            return dislike;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void toggle(boolean toggle) {
            this.enabled = toggle;
        }
    }

    public class DislikeHolder extends RecyclerView.ViewHolder {

        /**
         * Public handle on the owning adapter for code that receives only the holder, such as the
         * DislikeCheckListener built below.
         */
        public final DislikeAdapter adapter = DislikeAdapter.this;

        public final SwitchCompat switchView;
        public final TextView titleView;

        public DislikeHolder(ViewGroup parent) {
            super(ViewHelper.inflate(parent, R.layout.item_dislike, parent, false));

            switchView = itemView.findViewById(R.id.dislike_switch);
            titleView = itemView.findViewById(R.id.dislike_title);

            // Installed once per holder before any bind, so the setChecked calls in bind can
            // trigger it whenever they change the checked state.
            switchView.setOnCheckedChangeListener(new DislikeCheckListener(this));
        }

        public void bind(DislikeRow dislike) {
            titleView.setText(dislike.getTitle());
            // Static mode ignores the row's flag: every switch shows off and the title stays
            // black.
            if (staticRows) {
                titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_1000));
                switchView.setChecked(false);
            }
            else {
                // Enabled rows get lightTextColor, disabled rows black_1000.
                titleView.setTextColor(ContextCompat
                        .getColor(itemView.getContext(), (dislike.isEnabled() ? R.color.lightTextColor : R.color.black_1000)));
                switchView.setChecked(dislike.isEnabled());
            }

        }
    }

    public void remove(Dislike dislike) {
        DislikeAdapter.DislikeRow toRemove = null;
        // Matches with equals and stops at the first hit; a Dislike not present returns below with
        // no change and no notification.
        for (DislikeAdapter.DislikeRow row : rows) {
            if (row.dislike.equals(dislike)) {
                toRemove = row;
                break;
            }
        }

        if (toRemove == null) {
            return;
        }

        // The index is taken before removal so notifyItemRemoved reports the row's old position.
        int index = rows.indexOf(toRemove);
        rows.remove(toRemove);
        notifyItemRemoved(index);
    }

    public List<DislikeRow> getDislikes() {
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(DislikeHolder holder, int position) {
        holder.bind(rows.get(position));
    }

    @NonNull
    @Override
    public DislikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DislikeHolder(parent);
    }

    public void setDislikeSelectListener(OnDislikeSelect listener) {
        this.selectListener = listener;
    }

    public void setDislikes(List<Dislike> dislikes) {
        // Replaces every row and redraws the whole list; an empty input leaves the adapter empty.
        rows.clear();
        for (Dislike dislike : dislikes) {
            rows.add(new DislikeRow(dislike));
        }
        notifyDataSetChanged();
    }

    public void setStaticRows(boolean staticRows) {
        this.staticRows = staticRows;
    }
}
