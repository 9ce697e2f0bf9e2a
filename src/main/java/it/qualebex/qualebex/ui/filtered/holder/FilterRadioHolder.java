/*
 * Shows one radio-style filter row, with a label and a radio button. The constructor attaches a
 * single RadioCheckListener for the holder's whole life, and bind only sets the text and the
 * checked state. Because the listener is already attached, calling setChecked in bind with a state
 * different from the button's current one also fires that listener. Rebinding a recycled row can
 * therefore report a check change to the filter click listener.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners.ViewHelper;

import radio.RadioCheckListener;

/**
 * Holder contenente un filtro radio
 */
public class FilterRadioHolder extends RecyclerView.ViewHolder {

    public final static int defaultValue = 0;

    public final QualeBexTextView label;
    public final AppCompatRadioButton radioButton;
    /**
     * Imposta l'ascoltatore OnSelect per ogni filtro radio
     */
    public FilterRadioHolder(ViewGroup parent, @NonNull final FiltersAdapter.OnFilterClickListener listener) {
        super(ViewHelper.inflateLayout(parent, R.layout.item_filter_radio, parent, false));

        label = itemView.findViewById(R.id.search_filter_radio_text);
        radioButton = itemView.findViewById(R.id.search_filter_radio);

        radioButton.setOnCheckedChangeListener(new RadioCheckListener(this, listener));
    }
    /**
     * Imposta il testo del filtro e se e' stato selezionato
     */
    public void bind(Filter filter, boolean active) {
        label.setText(filter.getTitle());
        radioButton.setChecked(active);
    }
}
