/*
 * Builds a settings screen of three rows, each wired to a different click listener that receives
 * this fragment, and keeps the host activity as eventListener when it implements
 * SettingsFollowListener.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.ArticleClickListener;
import app.listeners.MultiClickListener;
import app.listeners.SettingsClickListener;

public class SettingsFollowFragment extends CoreFragment {

  public SettingsFollowListener eventListener;

  /* Set edit callback */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // A host that does not implement the interface makes the cast throw ClassCastException; it is
    // caught and eventListener left null, so code using it must check for null.
    try {
      this.eventListener = (SettingsFollowListener) context;
    } catch (Exception e) {
      eventListener = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    /* On inflate */
    View v = inflater.inflate(R.layout.fragment_settings_follow, container, false);

    //CNToolbar
    CNToolbar toolbar = CNToolbar.build(getActivity(), v);
    // CNToolbar.build may return null, in which case the screen gets no back button or title.
    if (toolbar != null) {
      toolbar.showBack();
      toolbar.setTitle(R.string.edit_contents, CNToolbar.GRAVITY_CENTER);
    }

    ((UserRowView) v.findViewById(R.id.edit_zone_row)).setOnSectionClickListener(new SettingsClickListener(this, 2));
    ((UserRowView) v.findViewById(R.id.edit_channel_row)).setOnSectionClickListener(new ArticleClickListener(this, 4));
    ((UserRowView) v.findViewById(R.id.edit_arguments_row)).setOnSectionClickListener(new MultiClickListener(this, 4));

    return v;
  }
}
