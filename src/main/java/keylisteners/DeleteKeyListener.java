/*
 * Works with UserCodeTextWatcher through its pendingKeyCode field: each key press is stored there
 * before the field handles the key, for the watcher to read when the text changes.
 */
package keylisteners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;

/**
 * Remembers the key pressed in a code field, so the watcher can send focus back after a DEL. A DEL
 * in an empty field changes no text, so focus goes back to the previous field here. The key is
 * left to the field.
 */
public final class DeleteKeyListener implements View.OnKeyListener {
    public final UserCodeTextWatcher watcher;
    public final AppCompatEditText previousEditText;
    public final AppCompatEditText editText;

    public DeleteKeyListener(UserCodeTextWatcher watcher, AppCompatEditText previousEditText, AppCompatEditText editText) {
        this.watcher = watcher;
        this.previousEditText = previousEditText;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events count, so the release of the same key leaves pendingKeyCode as it
        // was set.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            watcher.pendingKeyCode = keyCode;
            if (keyCode == KeyEvent.KEYCODE_DEL && (editText.getText() == null || editText.getText().length() == 0)) {
                // Cleared because this DEL changes no text and its focus move is already done
                // here.
                watcher.pendingKeyCode = 0;
                previousEditText.requestFocus();
            }
        }
        // false lets the field handle the key as usual, e.g. delete its last character.
        return false;
    }
}
