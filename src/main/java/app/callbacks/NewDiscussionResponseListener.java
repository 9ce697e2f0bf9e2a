/*
 * Receives a parsed city list: on success it stores the list on the discussion upload fragment and
 * passes the same list to its cities adapter; errors are ignored and both stay unchanged.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

public class NewDiscussionResponseListener implements CoreController.ParsedResponse {
    public final NewDiscussionUploadFragment fragment;

    public NewDiscussionResponseListener(NewDiscussionUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The unchecked cast expects an ArrayList of strings; any other payload throws
        // ClassCastException here.
        ArrayList<String> cities = (ArrayList<String>) data;
        fragment.cities = cities;
        fragment.citiesAdapter.setData(cities);
    }

    @Override
    public void onError(String msg) {

    }
}
