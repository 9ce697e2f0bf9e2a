/*
 * Covers private messages to a user. One test seeds a priced item, opens its page and taps the
 * contact control in the price block. It then sends a message through ContactUserActivity and
 * reads the stored message back. The other test shows that an empty message is never sent, and
 * that a recipient id the backend refuses brings up a refusal dialog with nothing stored.
 * Robolectric does not run activities that other activities start, so each screen is launched by
 * hand from the intent the previous one started.
 */
package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;

import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import stub.backend.StubBackend;

/** J50: from an item's price block the user writes privately to its seller. */
public class J50ContactUserTest extends AppTest {

    @Test
    public void sellerGetsTheMessageFromTheItemPage() {
        // Item 701 belongs to user "3". The message's recipient and object id are checked against
        // these values at the end.
        StubBackend.store().items.add(new java.util.HashMap<>(Map.of("id", "701", "model", "Annuncio Community",
                "title", "Vendo bicicletta", "description", "Bici da corsa usata.", "user", "3",
                "created_at", "2024-05-03T09:00:00", "status", "APPROVED",
                "attributes", Map.of("Prezzo", "150"), "content", "<p>Bici da corsa usata.</p>")));
        signIn();
        ContentActivity page = J24ReadContentTest.open("701");
        View root = page.getWindow().getDecorView();
        // scrolled always returns false, so only the contact view's presence ends the wait. Each
        // poll scrolls every list to its end, so that the price block's row gets bound.
        waitFor("the price block", () -> root.findViewById(R.id.feed_page_contact) != null || scrolled(root));
        assertTrue(showsText(root, "€150"));
        // the page's other answers rebuild its rows as they come; a finger taps once they are in
        idle(1000);
        tap(root.findViewById(R.id.feed_page_contact));
        // A one-element array lets the lambda keep the intent it took, because lambdas may capture
        // only effectively final locals.
        Intent[] started = new Intent[1];
        // the start's own MainActivity comes first in the application's queue
        waitFor("the contact screen", () -> (started[0] = nextStarted(page)) != null
                && ContactUserActivity.class.getName().equals(started[0].getComponent().getClassName()));
        Intent next = started[0];

        ContactUserActivity contact = launch(ContactUserActivity.class, next);
        assertTrue(showsText(contact.getWindow().getDecorView(), "Luca"));
        assertTrue(!contact.dialogContainer.isShown());
        EditText message = view(contact, R.id.contact_user_message);
        message.setText("È ancora disponibile?");
        // The counter shows the characters left. The typed message is 21 characters long, so it
        // reads 512 - 21 = 491.
        assertTrue(showsText(contact.getWindow().getDecorView(), String.valueOf(512 - 21)));
        tap(view(contact, R.id.contact_user_confirm_btn));
        waitFor("the sent dialog", () -> contact.dialogContainer.isShown());
        Map<String, Object> sent = StubBackend.store().messages.get(0);
        assertEquals("3", sent.get("to"));
        assertEquals("701", sent.get("object_id"));
        assertEquals("È ancora disponibile?", sent.get("text"));
    }

    @Test
    public void emptyMessageIsNotSentAndARefusalIsShown() {
        signIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactUserActivity.class);
        // The test expects the backend to refuse id 99, which is where the refusal text checked
        // below comes from.
        intent.putExtra("comment-author-id", "99");
        ContactUserActivity contact = launch(ContactUserActivity.class, intent);
        // With the message still empty, the tap must open no dialog.
        tap(view(contact, R.id.contact_user_confirm_btn));
        idle(300);
        assertTrue(!contact.dialogContainer.isShown());
        ((EditText) view(contact, R.id.contact_user_message)).setText("Ciao");
        tap(view(contact, R.id.contact_user_confirm_btn));
        waitFor("the refusal", () -> contact.dialogContainer.isShown());
        assertEquals("Utente non trovato", contact.dialogText.getText().toString());
        assertTrue(StubBackend.store().messages.isEmpty());
    }

    /** Scrolls every list of the page to its end, so that the price block is laid out. */
    static boolean scrolled(View v) {
        // A RecyclerView with an adapter is scrolled to its last item and not descended into. Any
        // other ViewGroup is walked recursively, child by child.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                scrolled(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return false;
    }
}
