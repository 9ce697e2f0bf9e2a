/*
 * Forwards every check change of a compound button to the row's listener, together with the row it
 * belongs to, the button and the new checked state.
 */
package app.ui.views;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.views.UserRowView;

public final class UserRowCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final UserRowView userRow;
  public final UserRowView.OnUserRowViewChanged rowListener;

  public UserRowCheckedListener(final UserRowView view, final UserRowView.OnUserRowViewChanged listener) {
    this.userRow = view;
    this.rowListener = listener;
  }

  @Override
  public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
    // The listener is called directly, so it must be non-null.
    rowListener.onUserRowViewChanged(userRow, compoundButton, isChecked);
  }
}
