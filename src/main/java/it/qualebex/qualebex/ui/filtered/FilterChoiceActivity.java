/*
 * Lets the user pick one single-choice filter from a two-column grid and any number of type
 * filters from a flexbox list. start packs the filter group, the current single filter and the
 * current type list into the intent. onCreate unpacks them, builds both adapters with this
 * activity as their click listener, and wires the confirm, title bar and clear buttons. Clicks
 * update selectedIndex or typeFilters and push the new state into the adapters, and getResult and
 * getTypeResult read the chosen values from the returned intent.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersAdapter;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;

import app.listeners.SelectionClickListener;

import app.clicklisteners.ChannelGalleryFilterClickListener;

import app.ui.listeners.ViewClickDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import app.comments.listeners.FragmentActionRunnable;

public class FilterChoiceActivity extends CoreActivity implements FiltersAdapter.OnFilterClickListener, FiltersTypeAdapter.OnFilterTypeClickListener
{
    public RecyclerView filtersRecycler;

    public FiltersTypeAdapter typeAdapter;
    public FiltersAdapter     filtersAdapter;

    /**
     * Position of the chosen single filter in the single-choice list; -1 when the filter passed to
     * start is not in that list.
     */
    public int selectedIndex;

    public Filter allFilter;

    /**
     * Starts as the list passed to start and is swapped for a new list when the all filter is
     * chosen.
     */
    public ArrayList<Filter> typeFilters;

    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);

        FiltersGroup    filters        = getIntent().getParcelableExtra("filters");

        typeFilters = getIntent().getParcelableArrayListExtra("items");

        ArrayList<Filter> singleChoiceFilters = filters.getSingleChoiceFilters();
        ArrayList<Filter> multiChoiceFilters = filters.getMultiChoiceFilters();

        // indexOf compares with equals, so the Filter passed in only has to equal an entry, not be
        // the same object.
        selectedIndex = singleChoiceFilters.indexOf(getIntent().getParcelableExtra("selected_index"));

        try
        {
            // JSONObject.put with a null value removes the key, so this object holds only
            // description and title; if construction throws, allFilter stays null.
            JSONObject object = new JSONObject().put("description", "").put("image", null).put("name", null).put("title", "Tutti i generi");
            allFilter = new Filter(object);
        }
        catch (JSONException ignored)
        {
        }

        // For the theater key, the description and the single-choice grid are hidden, leaving only
        // the type list.
        boolean isTheater = filters.getSingleChoiceKey().equalsIgnoreCase("theater");

        QualeBexTextView filterDesc = findViewById(R.id.search_filter_desc);
        filterDesc.setVisibility(isTheater? View.GONE : View.VISIBLE);

        /* Filters */
        filtersAdapter = new FiltersAdapter(singleChoiceFilters, selectedIndex, this);

        filtersRecycler = findViewById(R.id.filter_recycler);
        filtersRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        filtersRecycler.setAdapter(filtersAdapter);
        filtersRecycler.setVisibility(isTheater? View.GONE : View.VISIBLE);

        typeAdapter = new FiltersTypeAdapter(multiChoiceFilters, typeFilters, this);

        RecyclerView typeRecycler = findViewById(R.id.filter_type_recycler);
        typeRecycler.setLayoutManager(new FlexboxLayoutManager(getContext()));
        typeRecycler.setAdapter(typeAdapter);

        findViewById(R.id.filter_confirm_btn).setOnClickListener(new ChannelGalleryFilterClickListener(this, singleChoiceFilters, 4));
        findViewById(R.id.filter_title_bar).setOnClickListener(new SelectionClickListener(this, 4));
        findViewById(R.id.search_filter_type_clear_btn).setOnClickListener(new ViewClickDispatcher(this, 4));
    }

    @Override
    public void onFilterClick(int position)
    {
        FragmentActionRunnable action;

        selectedIndex = position;

        filtersAdapter.setSelected(position);

        action = new FragmentActionRunnable(this, 1);

        // Posting runs the action from the main thread's queue, after selectedIndex and the
        // adapter already hold the new position.
        filtersRecycler.post(action);
    }

    @Override
    public void onFilterTypeClick(Filter type)
    {

        // An already selected type is removed, which may leave the list empty. Choosing the all
        // filter replaces the list with just that filter, and choosing any other type drops the
        // all filter and adds the type. For example, [all] then Drama gives [Drama], then Comedy
        // gives [Drama, Comedy], then all gives [all].
        if (typeFilters.contains(type))
            typeFilters.remove(type);
        else
        {
            if (type.equals(allFilter))
            {
                typeFilters = new ArrayList<>();
                typeFilters.add(allFilter);
            }
            else
            {
                typeFilters.remove(allFilter);
                typeFilters.add(type);
            }
        }

        typeAdapter.setSelected(typeFilters);

        // The refresh is posted rather than run inline, so the adapter redraws after this click
        // handler returns.
        filtersRecycler.post(typeAdapter::notifyDataSetChanged);
    }

    public static void start(FiltersGroup filters, Filter item, ArrayList<Filter> typeItems, CoreActivity activity, ActivityResultLauncher<Intent> launcher)
    {
        Intent intent = new Intent(activity, FilterChoiceActivity.class);
        intent.putExtra("filters", filters);
        intent.putExtra("selected_index", item);
        intent.putParcelableArrayListExtra("items", typeItems);

        launcher.launch(intent);
    }

    public static Filter getResult(Intent data)
    {
        // Returns null when the returned intent carries no "selection" extra.
        return data.getParcelableExtra("selection");
    }

    public static ArrayList<Filter> getTypeResult(Intent data)
    {
        return data.getParcelableArrayListExtra("selection_type");
    }
}
