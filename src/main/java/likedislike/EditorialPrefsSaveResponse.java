/*
 * Handles the parsed reply to saving editorial preferences. On success it checks the per-item
 * results, writes a count to the preferences, hides the progress and closes the activity. On error
 * it shows a toast and hides the progress but leaves the activity open.
 */
package likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public class EditorialPrefsSaveResponse implements CoreController.ParsedResponse{
    public final EditorialPrefsActivity activity;

    public EditorialPrefsSaveResponse(EditorialPrefsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(String error) {
        Toast.makeText(activity.getContext(), R.string.error_loading,Toast.LENGTH_LONG).show();
        EditorialPrefsActivity.hideProgress(activity,true);
    }
    @Override
    public void onSuccess(Object data) {
        List resp=(List)data;
        for (Object response : resp) {
            // Each entry must be a Boolean; the break means several false results still give only
            // one toast.
            if (!(Boolean) response) {
                Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                break;
            }
        }
        // Runs whether or not any item failed, and apply() writes the value in the background.
        activity.preferencesCtrl.getEditor().putInt("app.editorialprefsscreen.count",  3).apply();
        EditorialPrefsActivity.hideProgress(activity,true);
        activity.finish();
    }
}
