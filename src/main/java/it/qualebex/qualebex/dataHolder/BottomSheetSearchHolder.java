/*
 * Displays one search query string in a bottom-sheet list row and hands taps back to the adapter's
 * listener, together with this holder and the query. The click listener is set again on each bind,
 * so a recycled row reports the query it currently shows.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;

public class BottomSheetSearchHolder extends RecyclerView.ViewHolder {

    public final TextView searchText;
    //The listener to handle clicks on items
    public final BottomSheetSearchAdapter.OnDialogClickListener clickListener;

    public BottomSheetSearchHolder(ViewGroup parent, @NonNull BottomSheetSearchAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_search, parent, false));

        //Initialize the view
        searchText = itemView.findViewById(R.id.bottom_sheet_search_text);

        //Store the listener
        clickListener = listener;
    }

    public void bind(String query) {
        searchText.setText(query);
        //Register a click listener
        itemView.setOnClickListener(v -> clickListener.onDialogClickListener(BottomSheetSearchHolder.this, query));
    }
}
