/*
 * Shows one subscription option as a row with a title, a radio button and an overlay for the
 * disabled state. Tapping the title reports the option unchanged. Toggling the radio first writes
 * the new checked state into the option and then reports it, so the listener sees the updated
 * model.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class EditZoneHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final QualeBexTextView titleView;
    public final AppCompatRadioButton radioButton;
    public final View disabledOverlay;
    //The listener to handle clicks on items
    public final EditZoneAdapter.OnEdiZoneClickListener clickListener;

    public EditZoneHolder(ViewGroup parent, @NonNull EditZoneAdapter.OnEdiZoneClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_zone, parent, false));

        //Initialize the view
        titleView = itemView.findViewById(R.id.edit_zone_item);
        radioButton = itemView.findViewById(R.id.edit_zone_radio);
        disabledOverlay = itemView.findViewById(R.id.edit_zone_disabled);

        //Store the listener
        clickListener = listener;
    }

    public void bind(SubscriptionOption item) {
        //Initialize the item label
        titleView.setText(item.getTitle());
        //Initialize the item selected state
        radioButton.setOnCheckedChangeListener(null);
        // The checked state is set only after the old listener was cleared. Without that, this
        // programmatic change would write into and report the option that an earlier bind attached
        // to a recycled row.
        radioButton.setChecked(item.isChecked());
        //Initialize the item disabled state
        disabledOverlay.setVisibility(item.isDisabled() ? View.VISIBLE : View.GONE);
        //Register a click listener
        titleView.setOnClickListener(v -> clickListener.onEdiZoneClickListener(EditZoneHolder.this, item));
        // Registered after setChecked, so only later user toggles reach item.setChecked and the
        // listener.
        radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
            item.setChecked(b);
            clickListener.onEdiZoneClickListener(EditZoneHolder.this, item);
        });
    }
}
