package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import java.util.GregorianCalendar;
import org.junit.Test;

import app.callbacks.NewEventDatePickedListener;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

/** J47: the user posts an event with its dates and place. */
public class J47PublishEventTest extends AppTest {

    @Test
    public void publishEventWithDatesAndPlace() {
        Intent next = J45PublishReportTest.newPublication("Evento");
        assertEquals(NewEventUploadActivity.class.getName(), next.getComponent().getClassName());
        NewEventUploadActivity upload = launch(NewEventUploadActivity.class, next);
        idle(300);
        RecyclerView form = J45PublishReportTest.fillText(upload, "Concerto al parco", "Musica dal vivo per tutti.");
        NewEventUploadFragment fragment = (NewEventUploadFragment) upload.currentFragment;

        // the dates, from the range picker the calendar row opens: 20 to 21 June 2024
        form.findViewWithTag(NewContent.ContentType.CALENDAR).findViewById(R.id.new_content_calendar).performClick();
        idle(300);
        assertNotNull(upload.getSupportFragmentManager().findFragmentByTag("NewEventDatePicker"));
        new NewEventDatePickedListener(fragment).onPositiveButtonClick(new Pair<>(
                new GregorianCalendar(2024, 5, 20).getTimeInMillis(), new GregorianCalendar(2024, 5, 21).getTimeInMillis()));
        J45PublishReportTest.pickPlace(upload, fragment, form);

        Map<String, Object> mine = J45PublishReportTest.send(fragment, form, "Pubblicato");
        assertEquals("Concerto al parco", mine.get("title"));
        assertEquals("Evento Community", mine.get("model"));
        Map<?, ?> attributes = (Map<?, ?>) mine.get("attributes");
        assertEquals("2024-06-20", attributes.get("Dal"));
        assertEquals("2024-06-21", attributes.get("Al"));
        assertEquals("43.616", attributes.get("GPS Latitudine"));
    }
}
