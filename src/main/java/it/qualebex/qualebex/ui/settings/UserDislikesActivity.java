/*
 * Lists the user's disactivations. onCreate shows a progress view and runs a single
 * getUserDislikes request on DislikeCtrl through MultipleCoreRequests, whose
 * MultipleRequestsResponseHandler receives this activity and the request. Tapping a row in
 * DislikeAdapter calls onSelect, which passes that row to disableDislike behind a progress dialog.
 * On success the row is removed, and the screen closes once no rows remain.
 */
package it.qualebex.qualebex.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import app.callbacks2.MultipleRequestsResponseHandler;

/**
 * Used to manage user disactivations
 */
@SuppressWarnings("unchecked")
public class UserDislikesActivity extends CoreActivity implements DislikeAdapter.OnDislikeSelect
{
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recycler;
    public DislikeCtrl controller;
    public View progress;
    public View emptyLayout;
    public DislikeAdapter adapter;

    @Override
    public void onCreate(
            @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        final CNToolbar toolbar = CNToolbar.build(this);
        toolbar.showBack()
                .setTitle(R.string.manage_disactivations, CNToolbar.GRAVITY_CENTER);

        controller = new DislikeCtrl(UserDislikesActivity.this);
        adapter = new DislikeAdapter();
        adapter.setStaticRows(true);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        progress = findViewById(R.id.progress);
        // Registering this activity as the selection listener is what routes row taps from the
        // adapter to onSelect.
        adapter.setDislikeSelectListener(this);
        emptyLayout = findViewById(R.id.empty_layout);
        // Only the empty text is shown, title and icon are hidden
        findViewById(R.id.empty_text_title).setVisibility(View.GONE);
        findViewById(R.id.empty_text_icon).setVisibility(View.GONE);
        // The empty layout shows only this text, with the message that no data is saved.
        final TextView tv = findViewById(R.id.empty_text);
        tv.setText(R.string.no_saved_data);

        // Starts in a loading state, with both the list and the empty message hidden.
        progress.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Builds one request that names the controller method getUserDislikes and passes an empty
        // string and the user feed type as its arguments.
        final MultipleCoreRequests.CtrlRequest request = new MultipleCoreRequests.CtrlRequest<>(controller,
                "getUserDislikes", "", FeedModel.getFeedType(FeedModel.FeedType.USER));
        // The handler is given the same request and a count of 1, matching the single request
        // passed to MultipleCoreRequests.
        new MultipleCoreRequests(request).start(
                new MultipleRequestsResponseHandler(UserDislikesActivity.this, request, 1));
    }

    /**
     * Only a context is needed; the screen loads its own data in onCreate.
     */
    public static void open(final Context context)
    {
        Intent intent = new Intent(context, UserDislikesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Disabled arguments");
    }

    @Override
    public void onSelect(Dislike selected)
    {
        // The indeterminate dialog covers the list while the request runs, so no other row can be
        // tapped until a callback dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        dialog.show();
        // The anonymous callback captures selected, so the row removed on success is always the
        // one that was tapped.
        controller.disableDislike(selected, new CoreController.ParsedResponse()
        {
            @Override
            public void onSuccess(Object results)
            {
                final Dislike dislike = (Dislike) results;
                // Both branches dismiss the dialog first, so it closes whichever way the request
                // ends.
                dialog.dismiss();
                adapter.remove(selected);
                // After the last row is removed, a toast says there is nothing left to show and
                // the screen finishes, instead of staying open with an empty list.
                if (adapter.getItemCount() == 0)
                {
                    Toast.makeText(getContext(),
                            R.string.no_data_to_show, Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
            }

            @Override
            public void onError(String error)
            {
                // On error the row stays in the list, so the user can tap it again.
                dialog.dismiss();
                Toast.makeText(getContext(),
                        R.string.error_loading, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
}
