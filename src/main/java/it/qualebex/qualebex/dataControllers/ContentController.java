/*
 * Bridges screens to the REST layer for content: getContentTypes fetches the content-type
 * categories and turns the reply into a list of ContentTypeCategoryModel for a ParsedResponse,
 * while four upload methods hand media and text fields to matching rest upload calls. Each upload
 * passes the view's context, the token current at call time and a notification setup freshly built
 * by buildUploadNotificationConfig, so progress reaches the given RequestObserverDelegate instead
 * of being returned. The rest client, the view and the token come from the UICtrl base.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentController extends UICtrl {

    public ContentController(VolleyUi view) {
        super(view);
    }

    /**
     * Builds the upload notification with four status entries in the order in progress, completed,
     * failed and canceled; each uses the app name as title, a state-specific string and the
     * launcher icon, and all strings are resolved from the view's context on every call.
     */
    public final UploadNotificationConfig buildUploadNotificationConfig() {
        return new UploadNotificationConfig(
                "UPLOAD_NOTIFICATION_ID",
                false,
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_in_progress),
                        R.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_completed),
                        R.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_failed),
                        R.mipmap.ic_launcher),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_canceled),
                        R.mipmap.ic_launcher));
    }

    /**
     * Results come back only through the callback: a parsed list on success, or a message string
     * on failure.
     */
    public void getContentTypes(String url, CoreController.ParsedResponse<List<ContentTypeCategoryModel>> callback) {
        rest.getContentTypes(url, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject responseObj = (JSONObject) response;
                // optBoolean yields false when "success" is missing, so such a reply takes the
                // failure branch.
                boolean isSuccess = responseObj.optBoolean("success");
                if (isSuccess) {
                    JSONArray data = responseObj.getJSONArray("response");
                    ArrayList<ContentTypeCategoryModel> list = new ArrayList<>();
                    // Elements become models in server order; an empty array still calls onSuccess
                    // with an empty list, and a non-object element makes getJSONObject throw out
                    // of onSuccess.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject serviceManager = data.getJSONObject(i);
                        ContentTypeCategoryModel model = new ContentTypeCategoryModel(serviceManager);
                        list.add(model);
                    }

                    // Provide the parsed data to the listener
                    callback.onSuccess(list);
                } else {
                    // getString throws JSONException out of onSuccess when "description" is
                    // absent.
                    callback.onError(responseObj.getString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error with a message forwards its localized text; otherwise the
                // generic server_error string is sent.
                if (error.getMessage() != null) {
                    callback.onError(error.getLocalizedMessage());
                } else {
                    callback.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The four upload methods differ only in the rest call they make; a new notification config is
     * built for each upload.
     */
    public void uploadNewContent(LifecycleOwner lifecycleOwner,
                                 ArrayList<NewContentMediaAdapter.NewMedia> mediaList,
                                 HashMap<String, String> textParams,
                                 RequestObserverDelegate delegate) {
        rest.uploadNewContent(
                getView().getContext(),
                lifecycleOwner,
                getToken(),
                mediaList,
                textParams,
                buildUploadNotificationConfig(),
                delegate);
    }

    /**
     * Same flow as uploadNewContent, sent through the discussion upload call.
     */
    public void uploadNewDiscussion(LifecycleOwner lifecycleOwner,
                                    ArrayList<NewContentMediaAdapter.NewMedia> mediaList,
                                    HashMap<String, String> textParams,
                                    RequestObserverDelegate delegate) {
        rest.uploadNewDiscussion(
                getView().getContext(),
                lifecycleOwner,
                getToken(),
                mediaList,
                textParams,
                buildUploadNotificationConfig(),
                delegate);
    }

    /**
     * Same flow as uploadNewContent, sent through the event upload call.
     */
    public void uploadNewEvent(LifecycleOwner lifecycleOwner,
                               ArrayList<NewContentMediaAdapter.NewMedia> mediaList,
                               HashMap<String, String> textParams,
                               RequestObserverDelegate delegate) {
        rest.uploadNewEvent(
                getView().getContext(),
                lifecycleOwner,
                getToken(),
                mediaList,
                textParams,
                buildUploadNotificationConfig(),
                delegate);
    }

    /**
     * Same flow as uploadNewContent, sent through the product upload call.
     */
    public void uploadNewProduct(LifecycleOwner lifecycleOwner,
                                 ArrayList<NewContentMediaAdapter.NewMedia> mediaList,
                                 HashMap<String, String> textParams,
                                 RequestObserverDelegate delegate) {
        rest.uploadNewProduct(
                getView().getContext(),
                lifecycleOwner,
                getToken(),
                mediaList,
                textParams,
                buildUploadNotificationConfig(),
                delegate);
    }
}
