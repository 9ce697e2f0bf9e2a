/*
 * Base screen for lists filtered by one single-choice filter, a set of type filters and a query. A
 * subclass supplies the content fragment, the request that loads the FiltersGroup and the screen
 * title. onCreate shows the progress view, hides the result area and starts that request, and the
 * screen title is tracked on every onStart. The activity keeps the current selection in
 * selectedFilter and selectedTypes and copies it into the fragment, whose getPage turns a list
 * position into a page request for that selection.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listeners.NavigationClickListener3;

import app.callbacks.RequestResultCallback;

import app.listeners2.ActivityResultHandler;

import app.ui.listeners.ClickActionDispatcher;

public abstract class FilteredActivity extends CoreActivity
{
    public FrameLayout.LayoutParams layoutParams;

    public QualeBexTextView titleView;

    public QualeBexAnalytics analytics;

    public View progressView;
    public View resultView;

    public CNToolbar toolbar;

    public FilteredContentFragment contentFragment;

    public FiltersGroup filtersGroup;
    public Filter       selectedFilter;

    public final ArrayList<Filter> selectedTypes    = new ArrayList<>();

    public String query = "";

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));

    public abstract FilteredContentFragment getContentFragment();

    public abstract MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl);

    public abstract String getScreenTitle();

    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filtered);

        analytics = QualeBexAnalytics.getInstance(this);

        FiltersCtrl ctrl = new FiltersCtrl(this);

        progressView = findViewById(R.id.progress);

        titleView = findViewById(R.id.bottom_toolbar_title_center);

        findViewById(R.id.bottom_toolbar_back_btn).setOnClickListener(new ClickActionDispatcher(this, 4));

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        resultView = findViewById(R.id.search_result);

        findViewById(R.id.search_filtered_btn).setOnClickListener(new NavigationClickListener3(this, 5));

        progressView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);

        MultipleCoreRequests.CtrlRequest<FiltersGroup> filtersRequest = getFiltersRequest(ctrl);

        new MultipleCoreRequests(filtersRequest).start(new RequestResultCallback(this, filtersRequest, 2));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        analytics.trackScreen(this, "List - " + getScreenTitle());
    }

    public final void replaceTypeFilters(List<Filter> types)
    {
        // A null list leaves the current selection as it is. Otherwise the contents are replaced
        // in place, so any holder of the selectedTypes list, such as the fragment after
        // resetFiler, sees the change.
        if(types != null)
        {
            selectedTypes.clear();
            selectedTypes.addAll(types);
        }
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void resetFiler()
    {
        // Needs filtersGroup and contentFragment to be set and both filter lists to be non-empty,
        // since get(0) throws on an empty list. The fragment receives the same selectedTypes list,
        // not a copy.
        selectedFilter = filtersGroup.getSingleChoiceFilters().get(0);

        replaceTypeFilters(new ArrayList<>(Collections.singleton(filtersGroup.getMultiChoiceFilters().get(0))));
        contentFragment.selectedFilter = selectedFilter;
        contentFragment.typeFilters = selectedTypes;
        contentFragment.query = "";

    }

    public static abstract class FilteredContentFragment extends RecyclerFragment
    {
        public static final int PAGE_SIZE = 10;

        public Filter       selectedFilter;
        public List<Filter> typeFilters;
        public String       query;

        public abstract boolean getPage(int page, Filter selectedFilter, List<Filter> typeFilters);

        public int getContentOffset()
        {
            return 0;
        }

        @Override
        public final boolean getPage(int index)
        {
            // Positions before the offset clamp to 0. A page is requested only at multiples of
            // PAGE_SIZE and only once typeFilters is set, with pages numbered from 1. With offset
            // 2, index 12 gives 10 and page 2, index 15 gives 13 and returns false, and index 1
            // gives 0 and page 1.
            index = Math.max(index - getContentOffset(), 0);

            if (index % PAGE_SIZE == 0 && typeFilters != null)
                return getPage(index / PAGE_SIZE + 1, selectedFilter, typeFilters);

            return false;
        }
    }

    public int dpToPx(int dp)
    {
        // Without a context, the dp value comes back unchanged. Otherwise it is scaled by the
        // screen's horizontal dpi over 160 and rounded, so 10 dp at an xdpi of 320 gives 20.
        int px = dp;

        if (getContext() != null)
        {
            Resources      r       = getContext().getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            float          x       = metrics.xdpi;
            float          y       = 160;
            px = Math.round(x / y * dp);
        }

        return px;
    }
}
