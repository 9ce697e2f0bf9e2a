/*
 * Runnable that reads the town list through CityHelper and gives it to the new-event fragment's
 * town adapter.
 */
package app.callbacks;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.CityHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Callback used to load all the cities available in the app.
 */
public final class TownsLoader implements Runnable {

    public final NewEventUploadFragment fragment;

    public TownsLoader(final NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // On an IOException the catch below swallows the error and the adapter keeps its
            // previous data.
            ArrayList<String> towns = CityHelper.getTowns(fragment.getContext());
            fragment.townAdapter.setData(towns);
        } catch (IOException e) {
        }
    }
}
