/*
 * Volley-based city list callback: on success it only refreshes the fragment's cities adapter,
 * leaving the fragment's own cities field untouched, and a Volley error is ignored.
 */
package app.callbacks;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

public class NewDiscussionResponseListener2 extends CoreResponseListener {
    public final NewDiscussionUploadFragment fragment;

    public NewDiscussionResponseListener2(NewDiscussionUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The unchecked cast expects an ArrayList of strings as the response payload.
        ArrayList<String> cities = (ArrayList<String>) data;
        fragment.citiesAdapter.setData(cities);
    }

    @Override
    public void onError(VolleyError error) {

    }
}
