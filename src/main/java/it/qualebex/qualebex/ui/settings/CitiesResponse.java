/*
 * Receives the result of the cities request for CitiesActivity. On success it swaps the progress
 * view for the recycler and replaces the adapter's cities. On failure it shows a generic
 * loading-error toast and ignores the error text.
 */
package it.qualebex.qualebex.ui.settings;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;

import java.util.List;

public class CitiesResponse implements CoreController.ParsedResponse
{
    public final CitiesActivity activity;

    public CitiesResponse(CitiesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object results)
    {
        final List<CityApp> cities = (List<CityApp>) results;
        activity.progress.setVisibility(View.GONE);
        activity.recycler.setVisibility(View.VISIBLE);
        final CitiesActivity.CityAdapter adapter = activity.adapter;
        // Clearing and then adding keeps the adapter's final list instance while replacing its
        // contents, so a repeated response does not duplicate rows.
        adapter.cities.clear();
        adapter.cities.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error)
    {
        // The error text passed in is not shown; the toast always uses the fixed error_loading
        // message.
        Toast.makeText(activity.getContext(),
                R.string.error_loading, Toast.LENGTH_SHORT)
                .show();
    }
}
