/*
 * Keeps a product price input and its NewContent in step with a switch. Turning the switch on
 * locks the input, moves its text into the hint and stores that hint as the description. Turning
 * it off unlocks the input, restores the text from the hint and reports it again.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.EditText;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.Objects;

public final class ProductSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NewProductAdapter.ContentSwitchHolder holder;
    public final NewContent content;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NewProductAdapter.ContentSwitchHolder holder = this.holder;
        NewContent content = this.content;
        Objects.requireNonNull(holder);
        // The checked state is stored as the text true or false before either branch runs.
        content.setValue(String.valueOf(isChecked));
        if (isChecked) {
            holder.priceInput.setFocusable(false);
            holder.priceInput.setFocusableInTouchMode(false);
            holder.priceInput.setClickable(false);
            EditText input = holder.priceInput;
            // The typed price is kept as the hint so switching off can restore it. For example, a
            // price of 12 becomes the hint and then the text again.
            input.setHint(input.getText());
            holder.priceInput.setText("");
            content.setValue("true");
            content.setDescription(holder.priceInput.getHint().toString());
            holder.listener.onHideKeyboard();
            return;
        }
        holder.priceInput.setFocusable(true);
        holder.priceInput.setFocusableInTouchMode(true);
        holder.priceInput.setClickable(true);
        EditText input = holder.priceInput;
        input.setText(input.getHint());
        holder.priceInput.setHint("");
        // The error listener is attached, and the form listener is told about the restored text
        // under this content's id.
        holder.priceInput.addTextChangedListener(holder.errorListener);
        holder.listener.onTextChange(holder.priceInput, content.getContentId());
    }

    public ProductSwitchListener(NewProductAdapter.ContentSwitchHolder contentSwitchHolder, NewContent newContent) {
        this.holder = contentSwitchHolder;
        this.content = newContent;
    }
}
