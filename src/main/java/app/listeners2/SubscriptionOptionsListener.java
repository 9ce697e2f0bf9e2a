/*
 * Loads subscription options into the edit-zone adapter and checks the option whose title matches,
 * ignoring case, the title of the session's subscription option.
 */
package app.listeners2;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public class SubscriptionOptionsListener extends CoreResponseListener {
    public final EditZoneActivity activity;

    @Override
    public void onSuccess(Object data) {
        List list = (List) data;
        // Without a session the options keep the checked state they arrived with. Each option is
        // unchecked first, so more than one ends up checked only if titles repeat.
        if (this.activity.session != null) {
            for (SubscriptionOption option : (List<SubscriptionOption>) list) {
                option.setChecked(false);
                if (this.activity.session.getSubscriptionOptions(this.activity.getContext()).getTitle().equalsIgnoreCase(option.getTitle())) {
                    option.setChecked(true);
                }
            }
        }
        this.activity.adapter.setData(list);
    }

    /**
     * Errors are ignored, and the adapter keeps its current data.
     */
    @Override
    public void onError(VolleyError error) {
    }

    public SubscriptionOptionsListener(EditZoneActivity activity) {
        this.activity = activity;
    }
}
