/*
 * Reacts to a subscription option's checkbox toggling. An enabled option reports checks to the
 * holder's click listener, while a disabled one is reset to its stored state and a short info
 * toast is shown.
 */
package app.clicklisteners;

import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;

public final class ZoneCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final EditZoneHolder holder;
  public final SubscriptionOption option;

  public ZoneCheckedListener(final EditZoneHolder holder, final SubscriptionOption option) {
    this.holder = holder;
    this.option = option;
  }

  @Override
  public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
    // The disabled flag is read on each change, not when the listener is built.
    if (!option.isDisabled()) {
      // Unchecking an enabled option reports nothing.
      if (isChecked) {
        holder.clickListener.onEdiZoneClickListener(holder, option);
      }
    } else {
      // Disabled options snap back to their stored state.
      compoundButton.setChecked(option.isChecked());
      Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.edit_zone_dialog_info),
          Toast.LENGTH_SHORT).show();
    }
  }
}
