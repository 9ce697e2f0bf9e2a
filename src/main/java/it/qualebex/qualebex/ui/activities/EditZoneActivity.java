/*
 * Shows the personal feed's scopes as a single-choice list loaded from the server through
 * FeedCtrl, and stores the chosen one in the shared QualeBexSession. The row callback keeps
 * exactly one option checked and redraws the list after every valid choice.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uxcam.UXCam;

import app.listeners.FormClickListener2;
import app.listeners2.NavigationClickListener;
import app.listeners2.SubscriptionOptionsListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Chooses what the personal feed shows: one of the scopes the server offers (zone, city...). The
 * chosen scope is kept in the session, where the feed reads it when it comes back. Two rows lead
 * on to the users followed and to the content manager.
 */
public class EditZoneActivity extends CoreActivity implements EditZoneAdapter.OnEdiZoneClickListener {

    public static final int DEFAULT_VALUE = 0;

    public QualeBexSession session;
    public EditZoneAdapter adapter;
    public FeedCtrl feedCtrl;
    public RecyclerView recycler;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditZoneActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_zone);

        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) {
            toolbar.showBack().setTitle(R.string.edit_zone_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        // getInstance hands back the shared session, so a choice saved here is seen by other
        // screens without passing results back.
        session = QualeBexSession.getInstance(this);
        feedCtrl = new FeedCtrl(this);

        recycler = findViewById(R.id.edit_zone_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The click callback below reads the adapter's options list directly to uncheck the other
        // rows.
        adapter = new EditZoneAdapter(this);
        recycler.setAdapter(adapter);

        findViewById(R.id.edit_zone_follow_users).setOnClickListener(new FormClickListener2(this, 1));
        findViewById(R.id.edit_zone_edit_follow).setOnClickListener(new NavigationClickListener(this, 0));

        // The scopes arrive asynchronously, and SubscriptionOptionsListener is given this activity
        // to deliver them to.
        feedCtrl.getSubscriptionOptions(new SubscriptionOptionsListener(this));

        UXCam.tagScreenName("Edit Zone");
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Edit Zone");
    }

    /**
     * A tapped or checked row becomes the only chosen scope and is saved in the session; a
     * disabled one only explains why it can't be chosen.
     */
    @Override
    public void onEdiZoneClickListener(EditZoneHolder holder, SubscriptionOption option) {
        // A row being rebound reports the state it is given; that chooses nothing.
        if (recycler.isComputingLayout()) {
            return;
        }
        // A disabled row only shows the info toast and leaves both the current choice and the
        // session unchanged.
        if (option.isDisabled()) {
            Toast.makeText(this, R.string.edit_zone_dialog_info, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with zone, city and region listed and city tapped, zone and region are
        // unchecked and city is checked. The comparison is by identity, so the option passed in
        // must be an object held in adapter.options.
        for (SubscriptionOption other : adapter.options) {
            other.setChecked(other == option);
        }
        // Saved at once with no confirm step, so leaving the screen keeps the last scope tapped.
        session.setSubscriptionOptions(this, option);
        // Any row's check may have changed, so the whole list is redrawn. Notifying while the
        // recycler computes layout throws, which is another reason for the guard at the top.
        adapter.notifyDataSetChanged();
    }
}
