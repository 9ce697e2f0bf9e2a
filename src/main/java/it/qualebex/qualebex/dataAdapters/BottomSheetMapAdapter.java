/*
 * RecyclerView adapter for a list of addresses that can be narrowed by a street-name prefix.
 * setData fills both the full list and the shown list, and filterData rebuilds the shown list from
 * the full one. Only the shown list drives item count and binding. Neither method notifies the
 * RecyclerView, so the caller has to refresh it afterwards.
 */
package it.qualebex.qualebex.dataAdapters;

import android.location.Address;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetMapAdapter extends RecyclerView.Adapter<BottomSheetMapHolder> {

    public OnDialogClickListener addressClickListener;
    public final List<Address> allAddresses = new ArrayList<>();
    public final List<Address> shownAddresses = new ArrayList<>();
    public final List<Address> matchingAddresses = new ArrayList<>();

    @Override
    public int getItemCount() {
        return shownAddresses.size();
    }

    @NonNull
    @Override
    public BottomSheetMapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomSheetMapHolder(parent, addressClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetMapHolder holder, int position) {
        holder.bind(shownAddresses.get(position));
    }

    public void setOnAddressClickListener(@NonNull OnDialogClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public void setData(@NonNull List<Address> addresses) {
        allAddresses.clear();
        allAddresses.addAll(addresses);
        shownAddresses.clear();
        shownAddresses.addAll(addresses);
    }

    /**
     * Keeps, in their original order, the addresses whose thoroughfare starts with the query
     * ignoring case: the query "via" keeps "Via Roma" but not "Piazza Via". An empty query keeps
     * every address that has a thoroughfare, and addresses with no thoroughfare are dropped for
     * any query.
     */
    public void filterData(String query){
        shownAddresses.clear();
        matchingAddresses.clear();
        for(int i=0; i<allAddresses.size(); i++){
            if(allAddresses.get(i).getThoroughfare() != null) {
                if (allAddresses.get(i).getThoroughfare().toLowerCase().startsWith(query.toLowerCase())) {
                    matchingAddresses.add(allAddresses.get(i));
                }
            }
        }
        shownAddresses.addAll(matchingAddresses);
    }

    public interface OnDialogClickListener {
        void onItemClick(@NonNull Address address);
    }
}
