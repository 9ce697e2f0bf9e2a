/*
 * Turns the gender spinner's selected row into the gender code kept on the profile fragment.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public class GenderSpinnerListener implements AdapterView.OnItemSelectedListener {

  public final UserProfileFragment profileFragment;

  public GenderSpinnerListener(UserProfileFragment fragment) {
    profileFragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 gives "0", 1 gives "m" and 2 gives "f", the same codes the profile load uses to
    // select a row; any other position leaves the field unchanged.
    switch (position) {
      case 0:
        profileFragment.gender = "0";
        break;
      case 1:
        profileFragment.gender = "m";
        break;
      case 2:
        profileFragment.gender = "f";
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
