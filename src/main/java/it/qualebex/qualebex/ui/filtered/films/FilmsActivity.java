/*
 * Shows the film section: the toolbar's search feeds a query into the film list fragment, and the
 * overrides supply that fragment, the request for the film filter schemes and the tracking name.
 * getContentFragment creates the FilmsFragment and keeps it in the fragment field, and both the
 * search submit and onCreate forward the query only when that field is set. A submitted search
 * stores the trimmed text as query, closes the search, reloads the fragment's first page for it
 * and resets the filters.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

/**
 * Activity dei film, contenente la toolbar con le ricerche e l'elenco
 */
public class FilmsActivity extends FilteredActivity {

    public final static int defaultCode = 0;
    public FilmsFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.films));

        // The toolbar keeps its search field open and is filled with the query already held, which
        // may be null.
        toolbar = CNToolbar.build(this)
                .enableStikySearch(R.string.search_an_argument)
                .setOnSearchListener(new CNToolbar.OnSearchListener() {
                    @Override
                    public void onSubmit(String trim) {
                        query = trim;

                        toolbar.endSearch();

                        if (fragment != null) {
                            fragment.loadQuery(query);
                            resetFiler();
                        }
                    }
                })
                .setSearchValue(query, (EditText) findViewById(R.id.search_edit));

        // Runs the same steps as a submit for the current query, but only if the fragment has been
        // created before this point.
        toolbar.endSearch();

        if (fragment != null) {
            fragment.loadQuery(query);
            resetFiler();
        }

        layoutParams.rightMargin = dpToPx(84);
        toolbar.setLayoutParams(layoutParams);
    }
    /**
     * Restituisce il fragment contenente la lista dei film
     */
    @Override
    public FilteredContentFragment getContentFragment() {
        // Each call replaces the stored fragment. A non-null, non-empty query is passed on so the
        // first page searches it, while null or "" leaves the plain film list.
        fragment = new FilmsFragment();
        if (query != null && !query.isEmpty())
            fragment.loadQuery(query);

        return fragment;
    }
    /**
     * Restituisce la chiamata per ottenere gli schemi contenenti i tipi di filtro per i film
     */
    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        // The filter request is named by the string "getFilmFilters", run on the given controller.
        return new MultipleCoreRequests.CtrlRequest<FiltersGroup>(ctrl, "getFilmFilters");
    }
    /**
     * Restituisce la stringa che identifica la sezione dei Film nella tracciatura
     */
    @Override
    public String getScreenTitle() {
        return "film";
    }
}
