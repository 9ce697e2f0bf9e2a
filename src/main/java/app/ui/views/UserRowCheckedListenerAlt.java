/*
 * Relays each checked-state change of a compound button to an OnUserRowViewChanged listener,
 * passing the owning row, the button and the new state as they arrive.
 */
package app.ui.views;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.views.UserRowView;

public final class UserRowCheckedListenerAlt implements CompoundButton.OnCheckedChangeListener {

  public final UserRowView userRow;
  public final UserRowView.OnUserRowViewChanged rowListener;

  public UserRowCheckedListenerAlt(final UserRowView view, final UserRowView.OnUserRowViewChanged listener) {
    this.userRow = view;
    this.rowListener = listener;
  }

  @Override
  public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
    // The constructor must receive a non-null listener, since it is invoked here without a check.
    rowListener.onUserRowViewChanged(userRow, compoundButton, isChecked);
  }
}
