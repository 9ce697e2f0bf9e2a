/*
 * A single click listener holds three untyped values and a type code, and the code selects the
 * behaviour. Type 0 dismisses a splash-screen dialog and opens the URI string in data. Any other
 * type opens maps for a feed event. owner, payload and data must match the casts of the chosen
 * branch, or the click throws ClassCastException.
 */
package app.listeners2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.activities.SplashActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {
    public final Object data;
    public final Object payload;
    public final Object owner;
    public final int type;

    public MultiActionClickListener(Object owner, Object payload, Object data, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                Activity activity = (SplashActivity) this.owner;
                AlertDialog dialog = (AlertDialog) this.payload;
                String newRelease = (String) this.data;
                Objects.requireNonNull(activity);
                // The dialog is dismissed before the view intent is sent. It closes even when no
                // app can handle the URI, and a server-error toast is shown in that case.
                dialog.dismiss();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(newRelease));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                break;
            // Every type other than 0 takes this branch. The item's location and the event info
            // are passed to the holder's openMaps.
            default:
                FeedEventHolder holder = (FeedEventHolder) this.owner;
                FeedEventHolder.FeedEventItem item = (FeedEventHolder.FeedEventItem) this.payload;
                EventInfo eventInfo = (EventInfo) this.data;
                Objects.requireNonNull(holder);
                holder.openMaps(item.location, eventInfo);
                break;
        }
    }
}
