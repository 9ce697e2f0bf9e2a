/*
 * Keeps a price field and its content model in step with a switch. Checking the switch locks the
 * field and moves its text into the hint. Unchecking restores the text and makes the field
 * editable again.
 */
package app.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Listener for check changes
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final NewEventAdapter.ContentSwitchHolder holder;
    public final NewContent content;

    public CheckedChangeListener(NewEventAdapter.ContentSwitchHolder holder, NewContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        NewEventAdapter.ContentSwitchHolder switchHolder = this.holder;
        NewContent content = this.content;
        // Stores the new state as "true" or "false" first. The checked branch later sets the same
        // "true" string again.
        content.setValue(String.valueOf(isChecked));
        if (isChecked) {
            switchHolder.priceInput.setFocusable(false);
            switchHolder.priceInput.setFocusableInTouchMode(false);
            switchHolder.priceInput.setClickable(false);
            // Moves the current text into the hint, so the price stays visible while the field is
            // locked. The description keeps that same text, and a later uncheck copies the hint
            // back into the field.
            switchHolder.priceInput.setHint(switchHolder.priceInput.getText());
            switchHolder.priceInput.setText("");
            content.setValue("true");
            content.setDescription(switchHolder.priceInput.getHint().toString());
            // Hides the keyboard because the field can no longer take input.
            switchHolder.listener.onHideKeyboard();
        } else {
            switchHolder.priceInput.setFocusable(true);
            switchHolder.priceInput.setFocusableInTouchMode(true);
            switchHolder.priceInput.setClickable(true);
            switchHolder.priceInput.setText(switchHolder.priceInput.getHint());
            switchHolder.priceInput.setHint("");
            // Attaches the error listener again on each uncheck. The restored text and the content
            // id are then reported to the holder's listener.
            switchHolder.priceInput.addTextChangedListener(switchHolder.errorListener);
            switchHolder.listener.onTextChange(switchHolder.priceInput, content.getContentId());
        }
    }
}
