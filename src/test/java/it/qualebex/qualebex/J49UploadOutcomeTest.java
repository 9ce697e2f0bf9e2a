/*
 * Checks how an upload reports itself. A dialog with a progress bar gives way to an outcome
 * dialog, and the main screen's bottom bar follows the same upload through local broadcasts. An
 * unreachable backend ends in an error dialog, and a form the server rejects keeps its screen open
 * and shows the field errors. reportForm brings every test to the same typed report form, which
 * the shared helpers then fill and send. Tapping the outcome's positive button closes the screen
 * only after a success.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import stub.backend.StubBackend;

/** J49: the progress and the outcome of an upload are shown; a refused form shows its errors. */
public class J49UploadOutcomeTest extends AppTest {

    /**
     * Launches the new-content screen from the intent and taps the type row once the list shows
     * it. The half-second idle lets the type's form take the list's place before callers look up
     * its fields.
     */
    static NewContentActivity reportForm(Intent next) {
        NewContentActivity upload = launch(NewContentActivity.class, next);
        RecyclerView types = view(upload, R.id.upload_type_recycler);
        waitFor("the types", () -> showsText(types, "Traffico"));
        tap(J42FeedWizardTest.rowWithText(types, "Traffico"));
        idle(500);
        return upload;
    }

    /** The first view of the class under the root. */
    static View first(View root, Class<?> type) {
        // Depth-first in child-index order: the root itself wins, then each child subtree in turn.
        // The result is null when nothing matches, including for a leaf of another type.
        if (type.isInstance(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void progressThenOutcomeAndTheFormCloses() {
        NewContentActivity upload = reportForm(J45PublishReportTest.newPublication("Segnalazione"));
        RecyclerView form = J45PublishReportTest.fillText(upload, "Semaforo guasto", "Lampeggia giallo da stamattina.");
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        J45PublishReportTest.pickPlace(upload, fragment, form);
        // Scrolling to the last row makes the RecyclerView bind the confirm button's row, which
        // findViewById can reach only once that row is laid out.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        idle(100);
        tap(form.findViewById(R.id.content_confirm_btn_container));
        // The wait ends when uploadDialog's progressBar field is null and its dialog field is set,
        // which this test reads as the outcome now showing.
        waitFor("the outcome", () -> fragment.uploadDialog.progressBar == null && fragment.uploadDialog.dialog != null);
        // while it went: the message, and a bar that the upload's progress filled
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last shown dialog is the outcome, so the one before it is read as the progress
        // dialog. Its views can still be inspected after it closed.
        View going = shown.get(shown.size() - 2).getWindow().getDecorView();
        ProgressBar bar = (ProgressBar) first(going, ProgressBar.class);
        // The message is the bar's parent's first child. A progress of 100 is the end of a
        // ProgressBar's default range.
        assertTrue(((TextView) ((ViewGroup) bar.getParent()).getChildAt(0)).getText().toString().startsWith("Pubblicazione in corso"));
        assertEquals(100, bar.getProgress());
        assertTrue(showsText(fragment.uploadDialog.dialog.getWindow().getDecorView(), "Pubblicato"));
        tap(fragment.uploadDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
        assertTrue(upload.isFinishing());
    }

    @Test
    public void mainScreenBarFollowsTheUpload() {
        MainActivity main = J40FeedTest.openFeed().get();
        NewContentActivity upload = reportForm(J45PublishReportTest.newPublication(main, "Segnalazione"));
        // after the main screen's own receiver, what its bottom bar shows at each broadcast
        List<String> bar = new ArrayList<>();
        // LocalBroadcastManager calls receivers in the order they were registered. Each entry here
        // therefore records the bar's progress and visibility after the main screen has handled
        // that broadcast.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bar.add(main.bottomBarHandler.progress + " " + view(main, R.id.bottom_progress_container).getVisibility());
            }
        }, new IntentFilter("it.qualebex.app.upload.content"));
        RecyclerView form = J45PublishReportTest.fillText(upload, "Semaforo guasto", "Lampeggia giallo da stamattina.");
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        J45PublishReportTest.pickPlace(upload, fragment, form);
        J45PublishReportTest.send(fragment, form, "Pubblicato");
        // a full bar while it goes, then hidden again when it is done
        assertEquals("1.0 " + View.VISIBLE, bar.get(bar.size() - 2));
        assertEquals("-2.0 " + View.GONE, bar.get(bar.size() - 1));
    }

    @Test
    public void failedUploadShowsItsErrorAndTheAppGoesOn() {
        NewContentActivity upload = reportForm(J45PublishReportTest.newPublication("Segnalazione"));
        RecyclerView form = J45PublishReportTest.fillText(upload, "Semaforo guasto", "Lampeggia giallo da stamattina.");
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        J45PublishReportTest.pickPlace(upload, fragment, form);
        String backend = StubBackend.baseUrl();
        // The finally puts the saved base URL back, so later tests still reach the stub even when
        // send throws.
        System.setProperty(StubBackend.PROPERTY, "http://127.0.0.1:9"); // a closed port: no backend
        try {
            J45PublishReportTest.send(fragment, form, "refused");
            idle(300);
        } finally {
            System.setProperty(StubBackend.PROPERTY, backend);
        }
        assertTrue(showsText(fragment.uploadDialog.dialog.getWindow().getDecorView(), "refused"));
        tap(fragment.uploadDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
        assertFalse(upload.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusedFormShowsTheServersErrors() {
        NewContentActivity upload = reportForm(J45PublishReportTest.newPublication("Segnalazione"));
        // The title is left empty; the test expects the refusal to point at the title input.
        RecyclerView form = J45PublishReportTest.fillText(upload, "", "Lampeggia giallo da stamattina.");
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        J45PublishReportTest.pickPlace(upload, fragment, form);
        // Comparing the stored items' count before and after shows that the refused form added
        // nothing.
        int before = ((List<Map<String, Object>>) StubBackend.store().seed.get("items")).size();
        J45PublishReportTest.send(fragment, form, "Controlla i campi");
        assertEquals(before, ((List<Map<String, Object>>) StubBackend.store().seed.get("items")).size());
        tap(fragment.uploadDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
        assertFalse(upload.isFinishing());
        // Scrolling back to the top binds the first input row again, so its error text can be
        // found by tag.
        form.scrollToPosition(0);
        idle(100);
        assertTrue(showsText(form.findViewWithTag(NewContent.ContentType.INPUT), "Inserisci un titolo"));
    }
}
