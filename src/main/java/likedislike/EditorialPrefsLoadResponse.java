/*
 * Handles the parsed reply that loads editorial preferences. On error it hides the progress and
 * shows a toast. On success it builds a new EditorialAdapter from the returned list, stores it on
 * the activity and attaches it to the activity's recycler.
 */
package likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.EditorialAdapter;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

import java.util.List;

import app.ui.listeners.ClickActionDispatcher;

public class EditorialPrefsLoadResponse implements CoreController.ParsedResponse{
    public final EditorialPrefsActivity activity;

    public EditorialPrefsLoadResponse(EditorialPrefsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(String error) {
        EditorialPrefsActivity.hideProgress(activity,false);
        Toast.makeText(activity.getContext(), R.string.error_loading,Toast.LENGTH_LONG).show();
    }
    @Override
    public void onSuccess(Object data) {
        final List dislikes =(List)data;
        EditorialPrefsActivity.hideProgress(activity,false);
        // A new adapter replaces any earlier one on each successful load, and the click dispatcher
        // is bound to this activity.
        activity.adapter = new EditorialAdapter(dislikes, new ClickActionDispatcher(activity, 6));
        activity.prefsRecycler.setAdapter(activity.adapter);

        // An empty list is not scrolled; otherwise the list opens at its first item.
        if(dislikes.size()>0) activity.prefsRecycler.scrollToPosition(0);
    }
}
