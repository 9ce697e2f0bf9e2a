/*
 * Lists an item for sale through the "Annunci e offerte" kind, reusing the report test's steps:
 * newPublication opens NewProductActivity, a "Vendo" type is picked, fillText sets title and
 * description, the price is typed into the switch row, pickPlace sets the place and send returns
 * the stored item. The checks show the same form flow yields a different model, category and
 * attribute set.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/** J46: the user lists an item for sale with a price and a place. */
public class J46PublishProductTest extends AppTest {

    @Test
    public void publishAdWithPriceAndPlace() {
        Intent next = J45PublishReportTest.newPublication("Annunci e offerte");
        assertEquals(NewProductActivity.class.getName(), next.getComponent().getClassName());
        NewProductActivity upload = launch(NewProductActivity.class, next);
        RecyclerView types = view(upload, R.id.upload_type_recycler);
        waitFor("the types", () -> showsText(types, "Vendo"));
        tap(J42FeedWizardTest.rowWithText(types, "Vendo"));
        // Wait so the form for the chosen type is built before its rows are filled.
        idle(500);
        RecyclerView form = J45PublishReportTest.fillText(upload, "Bicicletta da città", "Usata poco, con cestino.");
        ((EditText) form.findViewWithTag(NewContent.ContentType.SWITCH).findViewById(R.id.new_content_switch_price)).setText("80");
        UploadFragment fragment = (UploadFragment) upload.currentFragment;
        J45PublishReportTest.pickPlace(upload, fragment, form);

        Map<String, Object> mine = J45PublishReportTest.send(fragment, form, "Pubblicato");
        assertEquals("Bicicletta da città", mine.get("title"));
        // The kind picked on the sheet decides the model, here an ad rather than a report.
        assertEquals("Annuncio Community", mine.get("model"));
        assertEquals("vendo", mine.get("category"));
        // The report's attributes come first, then Prezzo and Gratis after the place.
        assertEquals("{Corpo=Usata poco, con cestino., Comune=Ancona, GPS Latitudine=43.616, GPS Longitudine=13.518, Prezzo=80, Gratis=0}",
                mine.get("attributes").toString());
    }
}
