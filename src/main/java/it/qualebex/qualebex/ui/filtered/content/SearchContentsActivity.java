/*
 * Shows search results for a text query and hosts a SearchContentsFragment inside the
 * filtered-list screen. onCreate reads the query from the launching intent, puts it in the sticky
 * toolbar search box and hands it to the fragment through loadQuery. Each later toolbar submit
 * does the same and also retitles the screen with the new query. getContentFragment creates the
 * fragment and gives it whatever query is stored at that moment. A tap outside a focused text
 * field clears its focus and hides the keyboard.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

public class SearchContentsActivity extends FilteredActivity {
    public String searchText;
    public SearchContentsFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written by start(); the value is null when the extra is
        // absent.
        this.searchText = this.getIntent().getStringExtra("SEARCH_TEXT");
        this.toolbar = CNToolbar.build(this).enableStikySearch(R.string.search_an_argument).setMinSearchLength(1).setOnSearchListener(new CNToolbar.OnSearchListener() {
            @Override
            public void onSubmit(String query) {
                SearchContentsActivity.this.searchText = query;
                SearchContentsActivity.this.toolbar.endSearch();
                // The fragment exists only after getContentFragment has run, so the null check
                // avoids sending a query to nothing.
                if(SearchContentsActivity.this.fragment != null) {
                    SearchContentsActivity.this.fragment.loadQuery(query);
                }

                SearchContentsActivity.this.setTitle(query);
            }
        }).setSearchValue(this.searchText, (EditText)this.findViewById(R.id.search_edit));
        // Collapses the search box after it has been filled with the starting query, so the screen
        // opens on the results and not in edit mode.
        this.toolbar.endSearch();
        if(this.fragment != null) {
            this.fragment.loadQuery(this.searchText);
        }

        this.setTitle(this.searchText);
    }

    public static void start(String query, Context context) {
        Intent intent = new Intent(context, SearchContentsActivity.class);
        intent.putExtra("SEARCH_TEXT", query);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN, so the check runs once per gesture, at its start.
        if(event.getAction() == 0) {
            View v = this.getCurrentFocus();
            if(v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, the same frame as getGlobalVisibleRect, so the
                // two can be compared directly.
                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                    InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always passed on, so the tap that closed the keyboard still reaches the
        // view under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        this.fragment = new SearchContentsFragment();
        this.fragment.loadQuery(this.searchText);
        return this.fragment;
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filterCtrl) {
        return new MultipleCoreRequests.CtrlRequest<>(filterCtrl, "getContentFilters");
    }

    @Override
    public String getScreenTitle() {
        // A fixed label that does not depend on the search text shown through setTitle.
        return "Latest";
    }
}
