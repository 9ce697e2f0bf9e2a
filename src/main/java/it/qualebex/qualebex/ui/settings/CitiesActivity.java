/*
 * Lists the available city apps. onCreate shows a progress view, hides the recycler and asks
 * CitiesCtrl for all cities. CitiesResponse later fills the inner CityAdapter and swaps the two
 * views. The adapter and views are public fields so that this response object can reach them, and
 * each row shows only the city name.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewHelper;
import app.listeners.MultiClickListener;

/**
 * Shows the list of the available city apps
 * This activity contains the following elements:
 * <ul>
 * <li>Toolbar</li>
 * <li>Recyclerview</li>
 * </ul>
 *
 */
@SuppressWarnings("unchecked")
public class CitiesActivity extends CoreActivity
{
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recycler;
    public CitiesCtrl controller;
    public View progress;
    public CityAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        final CNToolbar toolbar = CNToolbar.build(this);
        toolbar.showBack()
                .setTitle(R.string.choose_city, CNToolbar.GRAVITY_CENTER);

        // The adapter and views must be set up before getAll is called, because CitiesResponse
        // reads recycler, progress and adapter from this activity when the result arrives.
        adapter = new CityAdapter();
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        progress = findViewById(R.id.progress);
        controller = new CitiesCtrl(this);
        // Starts in a loading state; only a successful response reverses these two visibilities,
        // and on error the progress view stays up behind the toast.
        progress.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        controller.getAll(new CitiesResponse(this));
    }

    public static void start(final Context context)
    {
        final Intent intent = new Intent(context, CitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes this screen and does not call the superclass handler.
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The screen is tracked on every resume, not only on creation.
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - More cities");
    }

    public class CityAdapter extends RecyclerView.Adapter
    {
        /**
         * Starts empty, so the recycler shows no rows until CitiesResponse clears and refills this
         * list and notifies the adapter.
         */
        public final List<CityApp> cities = new ArrayList<>();
        public final CitiesActivity activity = CitiesActivity.this;

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position)
        {
            // The cast holds because onCreateViewHolder creates a CityViewHolder for every
            // viewType.
            final CityViewHolder cityHolder = (CityViewHolder) holder;
            final CityApp city = cities.get(position);
            cityHolder.titleRow.setTitle(city.name);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType)
        {
            // There is one row type, so viewType is ignored.
            return new CityViewHolder(parent);
        }

        @Override
        public int getItemCount()
        {
            return cities.size();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder
        {
            public final UserRowView titleRow;

            public CityViewHolder(ViewGroup parent)
            {
                // Inflates item_city_app against the parent without attaching it, because
                // RecyclerView attaches the row view itself.
                super(ViewHelper.inflate(parent, R.layout.item_city_app, parent, false));
                titleRow = (UserRowView) itemView.findViewById(R.id.title);
                // The listener is bound to the holder rather than to a city, so it is set once
                // when the holder is created and stays in place when the holder is rebound to
                // other positions.
                titleRow.setOnSectionClickListener(new MultiClickListener(this, 10));

            }

        }
    }

}
