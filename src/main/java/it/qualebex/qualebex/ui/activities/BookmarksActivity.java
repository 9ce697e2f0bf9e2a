/*
 * Shows the saved-content screen. onCreate inflates the layout and ties a bottom feed sheet to the
 * progress container. It also creates the LikesViewCtrl that child views reach through the
 * LikesContainer interface, then adds a LikesFragment into the content slot. Back presses go to
 * the sheet first, and finish tears the likes controller down before the activity closes.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.uxcam.UXCam;

import app.listeners2.BookmarksTouchListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

public class BookmarksActivity extends CoreActivity implements LikesViewCtrl.LikesContainer {
    public static final int initialValue = 0;

    /**
     * Set in onCreate. onBackPressed uses it without a null check, so it must exist before the
     * first back press.
     */
    public BottomFeedSheetDialog feedSheetDialog;
    public LikesViewCtrl likesViewCtrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookmarksActivity.class));
    }

    @Override
    public void finish() {
        // likesViewCtrl is only assigned in onCreate, so this assumes onCreate has run. It is
        // destroyed before super.finish, while the activity is still alive.
        this.likesViewCtrl.destroy();
        super.finish();
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return this.feedSheetDialog;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return this.likesViewCtrl;
    }

    @Override
    public void onBackPressed() {
        // The sheet decides first. super.onBackPressed, which closes the screen, runs only when
        // the sheet returns true; a false result consumes the press.
        if (this.feedSheetDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmarks);

        View progressBar = findViewById(R.id.progress_container);
        LinearLayout feedSheetContainer = findViewById(R.id.bottom_sheet_dialog_container);
        this.feedSheetDialog = new BottomFeedSheetDialog(feedSheetContainer);
        // The progress container is handed to the sheet's behaviour and also gets its own touch
        // listener below, so both act on the same view.
        this.feedSheetDialog.onBottomSheetBehavior(progressBar);

        progressBar.setOnTouchListener(new BookmarksTouchListener(this, progressBar));

        // Created before the fragment transaction, so the controller is already set when
        // LikesFragment is committed and can ask for it through getLikesViewCtrl.
        this.likesViewCtrl = new LikesViewCtrl(this);

        CNToolbar toolbar = CNToolbar.build(this, findViewById(R.id.container));
        if (toolbar != null) {
            toolbar.setTitle(R.string.saved_contents, CNToolbar.GRAVITY_CENTER).showBack();
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_fragment, new LikesFragment())
                .commit();

        // This screen is tracked as "Saved Content" once on create, and as "Saved articles" on
        // every resume through QualeBexAnalytics.
        UXCam.tagScreenName("Saved Content");
        // Casts the application object to MainAppLauncher; the cast throws if the app's
        // Application class is of another type.
        MainAppLauncher mainAppLauncher = (MainAppLauncher) getContext().getApplicationContext();
        mainAppLauncher.getAnalytics().trackScreen("Saved Content");
    }

    @Override
    public void onResume() {
        super.onResume();

        QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Saved articles");
    }
}
