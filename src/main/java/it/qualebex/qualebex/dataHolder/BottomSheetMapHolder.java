/*
 * Shows one geocoded Address as a row in a bottom-sheet list and reports taps on it. The
 * constructor inflates the row and keeps the listener. bind builds "street number, city" from
 * whichever parts the Address has, and wires the row click to pass that same Address back through
 * the listener.
 */
package it.qualebex.qualebex.dataHolder;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetMapAdapter;

public class BottomSheetMapHolder extends RecyclerView.ViewHolder {

    public final TextView searchText;
    //The listener to handle clicks on items
    public final BottomSheetMapAdapter.OnDialogClickListener clickListener;

    public BottomSheetMapHolder(ViewGroup parent, @NonNull BottomSheetMapAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_search, parent, false));

        //Initialize the view
        searchText = itemView.findViewById(R.id.bottom_sheet_search_text);

        //Store the listener
        clickListener = listener;
    }

    public void bind(Address address) {

        // A null address leaves the text and click listener untouched, so a recycled row keeps
        // whatever an earlier bind set.
        if (address != null) {
            String city = address.getLocality();
            String street = address.getThoroughfare();
            String number = address.getSubThoroughfare();
            String text = "";
            // The house number is only added after a street. For example, street "Via Roma",
            // number "5" and city "Milano" give "Via Roma 5, Milano", while a city alone gives
            // "Milano" with no leading comma.
            if ((street != null)) {
                text += street;
                if(number != null) {
                    text += " " + number;
                }
            }
            if ((city != null)) {
                if(!text.isEmpty()) {
                    text += ", ";
                }
                text += city;
            }
            searchText.setText(text);
            //Register a click listener
            itemView.setOnClickListener(v -> clickListener.onItemClick(address));
        }
    }
}
