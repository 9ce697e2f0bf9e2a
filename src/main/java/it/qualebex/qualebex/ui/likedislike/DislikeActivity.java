/*
 * Shows the user's dislikes as a list of switches and sends only the ones the user flipped.
 * onCreate wires the views, shows the progress state and asks DislikeCtrl for the list, optionally
 * scoped by a ContentId extra. On success the same list becomes both the dislikes field and the
 * adapter's rows, so index i in one matches index i in the other. Saving compares each row's
 * switch state with its Dislike, collects the differing Dislike objects and hands them to
 * DislikeCtrl.toggleDislikes with a DislikeResponse.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import likedislike.DislikeResponse;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class DislikeActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Intent key for the ContentId passed by start(ContentId, Context); start(Context) omits it,
     * so onCreate then reads null and passes null to getDislikes.
     */
    private static final String CONTENT_EXTRA = "CONTENT";
    public static final int DEFAULT_INT = 0;

    public View progressView;
    public RecyclerView recyclerView;
    public QualeBexTextView saveButton;
    public DislikeCtrl controller;
    public DislikeAdapter adapter;
    /**
     * Starts empty and is replaced by the loaded list; until then the adapter has no rows either,
     * so a save loops zero times.
     */
    public List<Dislike> dislikes = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_close:
                finish();
                break;

            case R.id.save_button:
                // Disables the save button and hides the list while the request runs.
                setLoading(true);
                final ArrayList<Dislike> changedDislikes = new ArrayList<>();
                List<DislikeAdapter.DislikeRow> dislikesList = adapter.getDislikes();
                // DislikeRow copies its Dislike's enabled flag when built, so a mismatch means
                // that row was toggled since loading. Example: loaded [on, off], switches now [on,
                // on] gives only the second Dislike.
                for (int i = 0; i < dislikesList.size(); i++) {
                    DislikeAdapter.DislikeRow row = dislikesList.get(i);
                    if (row.isEnabled() != dislikes.get(i).isEnabled()) {
                        // The original Dislike is collected, still carrying its enabled value from
                        // loading.
                        changedDislikes.add(dislikes.get(i));
                    }
                }

                if (changedDislikes.size() == 0) {
                    finish();
                }
                controller.toggleDislikes(changedDislikes, new DislikeResponse(this, changedDislikes));
                break;

            default:
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, DislikeActivity.class));
    }

    public static void start(ContentId content, Context context) {
        Intent intent = new Intent(context, DislikeActivity.class);
        intent.putExtra(CONTENT_EXTRA, content);
        context.startActivity(intent);
    }

    public final void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!loading);
        recyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dislike);

        controller = new DislikeCtrl(this);
        ContentId content = getIntent().getParcelableExtra(CONTENT_EXTRA);
        adapter = new DislikeAdapter();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        progressView = findViewById(R.id.progress);
        saveButton = findViewById(R.id.save_button);
        View closeButton = findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        // Registering a listener makes the progress overlay clickable; its taps reach the default
        // case and do nothing, and the overlay consumes them.
        progressView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Progress stays up until the request answers; onSuccess is the only path here that clears
        // it.
        setLoading(true);
        controller.getDislikes(content, new CoreController.ParsedResponse<List<Dislike>>() {
            @Override
            public void onSuccess(List<Dislike> result) {
                setLoading(false);
                // Holding the very list the adapter is built from is what lets onClick pair rows
                // and dislikes by index.
                dislikes = result;
                adapter.setDislikes(result);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

}
