/*
 * Logs the subscription-tracking response or error message at debug level. String.valueOf turns a
 * null value into the text "null".
 */
package app.content.callbacks;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.rest.CoreResponseListener;

public class SubscriptionTrackListener extends CoreResponseListener<String> {

  public SubscriptionTrackListener(ContentActivity contentActivity) {
  }

  @Override
  public void onSuccess(String response) {
    Log.d("SubscriptionTrack", String.valueOf(response));
  }

  @Override
  public void onError(VolleyError volleyError) {
    Log.d("SubscriptionTrack", String.valueOf(volleyError.getMessage()));
  }
}
