/*
 * Drives the discussion form end to end and checks what the stub backend stored. A new-publication
 * intent must target NewDiscussionActivity; the form is then launched by hand, given a title and a
 * text, and a topic is picked from the drop-down's bottom sheet. The fragment sends the form, and
 * the stored record is read back for its title, model and single tag. Each step works on views the
 * step before produced, so the order cannot change.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewDiscussionActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/** J48: the user opens a discussion with a text and a topic. */
public class J48StartDiscussionTest extends AppTest {

    @Test
    public void startDiscussionOnATopic() {
        Intent next = J45PublishReportTest.newPublication("Discussione");
        assertEquals(NewDiscussionActivity.class.getName(), next.getComponent().getClassName());
        NewDiscussionActivity upload = launch(NewDiscussionActivity.class, next);
        idle(300);
        RecyclerView form = J45PublishReportTest.fillText(upload, "Parcheggi in centro", "Secondo voi ne servono di più?");
        tap(form.findViewWithTag(NewContent.ContentType.DROP_MENU).findViewById(R.id.new_content_form));
        RecyclerView topics = view(upload, R.id.bottom_sheet_dialog_recycler);
        // The sheet's rows arrive after the tap, so the test polls until the topic text is shown
        // before it taps the row.
        waitFor("the topics", () -> showsText(topics, "Politica"));
        tap(J42FeedWizardTest.rowWithText(topics, "Politica"));
        idle(300);
        UploadFragment fragment = (UploadFragment) upload.getSupportFragmentManager().getFragments().get(0);

        Map<String, Object> mine = J45PublishReportTest.send(fragment, form, "Pubblicato");
        assertEquals("Parcheggi in centro", mine.get("title"));
        assertEquals("Discussione Community", mine.get("model"));
        assertEquals("[Politica]", mine.get("tags").toString());
    }
}
