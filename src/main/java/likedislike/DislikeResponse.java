/*
 * Handles the parsed server reply to saving a list of dislikes. On error it clears the activity's
 * loading state and shows a toast. On success it closes the activity and names, in one toast, each
 * dislike whose matching result was false.
 */
package likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public class DislikeResponse implements CoreController.ParsedResponse{
    public final DislikeActivity activity;
    /**
     * Kept in the order the items were sent, so entry i here belongs to result i in the reply.
     */
    public final List dislikes;

    public DislikeResponse(DislikeActivity activity, List dislikes){
        this.activity= activity;
        this.dislikes=dislikes;
    }
    @Override
    public void onError(String error) {
        activity.setLoading(false);
        Toast.makeText(activity.getContext(), R.string.error_loading,Toast.LENGTH_LONG).show();
    }
    @Override
    public void onSuccess(Object data) {
        List resp=(List)data;
        activity.finish();
        StringBuilder sb= new StringBuilder();
        for (int i = 0; i < resp.size(); i++) {
            // Each result must be a Boolean; for results [true,false,false] with titles A, B, C
            // the loop builds "B, C", and no comma follows the last index.
            if (!(Boolean) resp.get(i)) {
                sb.append(((Dislike) dislikes.get(i)).getTitle()).append(i==resp.size()-1? "" : ", ");
            }
        }
        // The toast appears only when at least one item failed.
        if(sb.length()!=0) Toast.makeText(activity.getContext(),activity.getString(R.string.error_saving)+" "+sb, Toast.LENGTH_LONG).show();
    }
}
