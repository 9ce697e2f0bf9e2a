package it.qualebex.qualebex.ui.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import keylisteners.DeleteKeyListener;

/**
 * Moves focus between two code fields. A one-character text sends focus to firstEditText, and any
 * other length sends it to secondEditText.
 */
public class UserCodeTextWatcher implements TextWatcher {

    public final AppCompatEditText firstEditText;
    public final AppCompatEditText secondEditText;
    /**
     * Checked and cleared in beforeTextChanged; 0 means no key is pending.
     */
    public int pendingKeyCode = 0;

    public UserCodeTextWatcher(AppCompatEditText firstEditText, AppCompatEditText secondEditText) {

        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;

        this.firstEditText.setOnKeyListener(new DeleteKeyListener(this, secondEditText, firstEditText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Se l'ultimo evento è stato causato dalla pressione del tasto DEL
        // sposto il focus indietro
        if (pendingKeyCode == KeyEvent.KEYCODE_DEL) {

            secondEditText.requestFocus();

            // Cleared so that only the next edit after a DEL moves focus back.
            pendingKeyCode = 0;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    // Alla fine, cioè quando viene inserito un carattere, sposto il focus in avanti,
    // oppure indietro se il carattere è stato cancellato
    @Override
    public void afterTextChanged(Editable s) {

        (s.toString().length() == 1 ? firstEditText : secondEditText).requestFocus();
    }
}
