package it.qualebex.qualebex.ui.filtered.holder;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners.ViewHelper;

import app.comments.listeners.HolderClickListener;

/**
 * Holder con l'etichetta del filtro scelto
 */
public class FilterBadgeHolder extends RecyclerView.ViewHolder {

    public static final int defaultValue = 0;

    public final LinearLayout container;
    public final QualeBexTextView badge;
    public final Handler handler;
    public boolean inactive;
    /**
     * Holder con l'etichetta del filtro scelto
     */
    public FilterBadgeHolder(ViewGroup parent) {
        super(ViewHelper.inflateLayout(parent, R.layout.item_filter_badge, parent, false));

        container = itemView.findViewById(R.id.search_filter_badge_container);
        badge = itemView.findViewById(R.id.search_filter_badge);

        // inizializza il colore di default dell'etichetta del filtro scelto e del contenitore
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.card_category_inverted));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.onboarding_category_text_color));

        handler = new Handler();
    }
    /**
     * Imposta il testo, il colore di default e l'ascoltatore OnClick per ogni filtro
     */
    public void bind(Filter filter, boolean show, FiltersTypeAdapter.OnFilterTypeClickListener listener) {
        badge.setText(filter.getTitle());

        // show true means active. Active badges use card_category with the selected text colour,
        // and inactive ones use the inverted card with the default colour.
        inactive = !show;
        setActiveBadge();

        // A new listener is set on every bind, so a click always reports the filter currently
        // bound.
        itemView.setOnClickListener(new HolderClickListener(this, listener, filter, 1));
    }
    /**
     * Imposta il background del container del filtro scelto come attivo o non attivo
     */
    public void setActiveBadge() {
        // Background and text colour are both set on every call, so a recycled holder never keeps
        // the previous state. Call this again after changing inactive.
        container.setBackground(ContextCompat.getDrawable(itemView.getContext(), inactive ? R.drawable.card_category_inverted : R.drawable.card_category));
        badge.setTextColor(ContextCompat.getColor(itemView.getContext(), inactive ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
    }
}
