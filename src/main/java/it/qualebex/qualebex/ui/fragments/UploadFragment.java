/*
 * Runs the creation of new posts from a fragment. It gathers media paths into mediaList, which
 * NewContentMediaAdapter reads through a data provider. It fetches the device position and
 * reverse-geocodes it for the host activity. It sends the form fields and media through
 * ContentController. The host activity must implement UploadListener and
 * PermissionRequestListener, and onStart must have run before uploadNewContent, because onStart
 * builds the dialog and the controller. Upload callbacks fill resultIntent, reportUploadResult
 * broadcasts a copy of it, and trackUploadResult turns it into dialog progress, a success or error
 * dialog and an analytics event, then clears it.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.LocationPickResultCallback;
import app.callbacks.UploadPickResultCallback;
import app.callbacks.UploadPickResultCallback2;
import app.callbacks.UploadSourceDialogListener;
import app.callbacks.UploadStoragePermissionCallback;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewContentUploadListener;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter.NewMedia;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.dialog.DialogUpload;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.FilePicker.NewFileCreated;
import it.qualebex.network.uielements.CoreFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new content upload logic.
 * The onStart() method is in charge or creating all the dependencies and the onStop() method cancel content upload requests.
 */
public class UploadFragment extends CoreFragment implements NewContentUploadListener, NewFileCreated
{
    /**
     * Both listeners are the host activity, cast in onAttach, and they are null when it doesn't
     * implement both; addMediaPaths, remove and the upload callbacks call uploadListener without a
     * null check, so the host must implement both.
     */
    public UploadListener uploadListener;
    public PermissionRequestListener permissionListener;
    /**
     * Holds the location callback that is currently registered; onLocationRequest unregisters the
     * previous one before replacing it, and onDestroy unregisters the last one.
     */
    public LocationCallback locationCallback;
    
    /**
     * Created in onStart with the Italian locale, which sets the language the geocoder uses for
     * the addresses it returns.
     */
    public Geocoder geocoder;
    /**
     * Carries upload progress and result extras; it is created for each upload, copied for every
     * broadcast, and set to null by trackUploadResult once a result has been shown.
     */
    public Intent resultIntent;
    /**
     * Built in onStart only when the fragment has a view; the upload callbacks and
     * trackUploadResult write progress and the outcome into it.
     */
    public DialogUpload uploadDialog;
    /**
     * Cleared when the user removes a type 1 entry from the media list.
     */
    public String videoPath;
    /**
     * uploadSucceeded is decided from the server body in onSuccess and read in onCompleted;
     * hasFormErrors picks category 13 instead of 12 for a failed upload in trackUploadResult.
     */
    public boolean uploadSucceeded, hasFormErrors;
    
    public FilePicker filePicker;
    /**
     * Path of the last file the picker reported through onFileCreated; storing it does not add it
     * to mediaList.
     */
    public String createdFilePath;
    public String takePhotoLabel, choosePhotoLabel, chooseVideoLabel, cancelLabel;
    /**
     * Value of the "type" parameter of a PRODUCT or CONTENT upload; lower-cased, with spaces
     * turned to underscores, it prefixes the analytics label.
     */
    public String contentTypeName;
    
    public QualeBexSession session;
    public QualeBexAnalytics analytics;
    public ContentController contentController;
    /**
     * Shared with the media adapter through the data provider in setNewContentMediaAdapter, so
     * adding, swapping or removing entries here changes what the list shows; type 0 entries count
     * as images toward the cap of five.
     */
    public final ArrayList<NewMedia> mediaList = new ArrayList<>();
    
    public NewContentAdapter contentAdapter;
    public NewDiscussionAdapter discussionAdapter;
    public NewProductAdapter productAdapter;
    public NewEventAdapter eventAdapter;
    /**
     * Must be set by setNewContentMediaAdapter before addMediaPaths runs, because addMediaPaths
     * notifies it after adding.
     */
    public NewContentMediaAdapter mediaAdapter;
    /**
     * Type of the upload in progress; when it is null, trackUploadResult uses action 0 and the
     * label "published".
     */
    public UploadType uploadType;
    
    public static final String LOCATION_PICK_LATITUDE = "activity.loc.picker.latitude";
    public static final String LOCATION_PICK_LONGITUDE = "activity.loc.picker.longitude";
    
    public UploadFragment()
    {
        //set default variables.
        resultIntent = null;
        // filePicker stays null until onDialogPicker first needs it.
        filePicker = null;
    }
    
    //launcher for getting back the location
    public final ActivityResultLauncher<Intent> locationPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LocationPickResultCallback(this));
    
    /**
     * Each result launcher, the location one above included, is registered in a field initializer,
     * so registration happens while the fragment is being constructed, before it is created, as
     * the AndroidX result API requires; each launcher hands its result to a callback object that
     * holds this fragment.
     */
    public final ActivityResultLauncher<Intent> videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UploadStoragePermissionCallback(this));
    
    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UploadPickResultCallback(this));
    
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UploadPickResultCallback2(this));
    
    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        
        // Both casts share one try, so if the second cast fails, the uploadListener already
        // assigned is reset too and the pair stays consistent.
        try
        {
            //check if the parent activity implements the required listeners.
            uploadListener = (UploadListener) context;
            permissionListener = (PermissionRequestListener) context;
        }catch (Exception e) {
            uploadListener = null;
            permissionListener = null;
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // The dialog needs the root view, so it is built here; without a view the field keeps its
        // previous value.
        if(getView() != null)
            uploadDialog = new DialogUpload(getView());
        
        session = QualeBexSession.getInstance(getActivity());
        analytics = QualeBexAnalytics.getInstance(getContext());
        // A new controller bound to this fragment is made on every start, and uploadNewContent
        // starts uploads through it.
        contentController = new ContentController(this);
        geocoder = new Geocoder(getContext(), Locale.ITALY);
    }
    
    @Override
    public void onStop()
    {
        cancelAllRequests();
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        // getExternalFilesDir(null) is the app-specific external directory; the directory and
        // everything in it are deleted when the fragment is destroyed.
        if(getContext() != null)
            deleteRecursively(getContext().getExternalFilesDir(null));
    
        // Location updates keep arriving until their callback is removed, so the last one
        // registered by onLocationRequest is unregistered here.
        if(getContext() != null && locationCallback != null)
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        
        super.onDestroy();
    }
    
    //region Callbacks
    /**
     * Callback executed when one or more picture paths are selected.
     *
     * @param imagesData the list of the picture path.
     */
    public final void addMediaPaths(List<String> imagesData)
    {
        // j counts the images already in the list; only type 0 entries count, so other entries
        // don't take an image slot.
        int j = 0;
        //count the current images inserted in the upload list.
        for(int i = 0; i < mediaList.size(); i++)
        {
            if(mediaList.get(i).type == 0)
                j++;
        }
        
        //check that the user doesn't exceed the list limit.
        for(int i = 0; ; i++)
        {
            // The loop has no exit condition of its own and ends when every path is added or when
            // five images are reached. Example: with 3 images listed and 4 new paths, paths 0 and
            // 1 are added and j reaches 5; the cap check then shows the toast and the last 2 paths
            // are dropped.
            if(i >= imagesData.size())
            {
                // This runs when every path was consumed; stopping at the cap makes the same call.
                uploadListener.onShowEditMedia(mediaList.isEmpty());
                break;
            }
            
            // The cap is checked before each add, so a call made when five images are already
            // present adds nothing and only shows the toast.
            if(j == 5)
            {
                Toast.makeText(getContext(), R.string.max_images_upload, Toast.LENGTH_LONG).show();
                uploadListener.onShowEditMedia(mediaList.isEmpty());
                break;
            }
            
            j++;
            mediaList.add(new NewMedia(imagesData.get(i)));
        }
        
        // The whole list range is notified rather than just the inserted rows; the adapter reads
        // each item through the data provider from mediaList.
        mediaAdapter.notifyItemRangeChanged(0, mediaList.size());
    }
    
    /**
     * Callback executed when the file picker creates a new file.
     */
    @Override
    public void onFileCreated(String path)
    {
        createdFilePath = path;
    }
    
    /**
     * Callback used for navigating to the map activity.
     */
    public void onLocationPicker()
    {
        // The map screen's result comes back through locationPickerLauncher to
        // LocationPickResultCallback.
        Intent intent = new Intent(getContext(), MapActivity.class);
        locationPickerLauncher.launch(intent);
    }
    
    /**
     * Callback executed to open the filePicker depending on what kind of content the user is uploading.
     *
     * @param hasVideo if the content got a video option.
     */
    @Override
    public void onDialogPicker(boolean hasVideo)
    {
        // The picker is created once and reused, so later dialogs use the same picker and
        // launchers.
        if(filePicker == null)
            filePicker = new FilePicker(this, this, cameraLauncher, galleryLauncher, videoLauncher);
        
        // Labels are read from resources on each call and then used as the dialog items.
        takePhotoLabel = getString(R.string.take_photo);
        choosePhotoLabel = getString(R.string.choose_photo_from_lib);
        chooseVideoLabel = getString(R.string.choose_video_from_gal);
        cancelLabel = getString(R.string.cancel);
        
        // The video item is offered only when hasVideo is true; the click listener receives the
        // same array the dialog shows, so item indexes line up with it.
        final CharSequence[] array = hasVideo
                ? new CharSequence[]{takePhotoLabel, choosePhotoLabel, chooseVideoLabel, cancelLabel}
                : new CharSequence[]{takePhotoLabel, choosePhotoLabel, cancelLabel};
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.content_add_new_media);
        builder.setItems(array, new UploadSourceDialogListener(this, array));
        
        builder.show();
    }
    
    /**
     * Callback executed when a media is edited, the media type is forwarded to the upload listener.
     */
    @Override
    public void onEditContent(boolean isImage)
    {
        uploadListener.onEditMediaType(isImage);
    }
    
    /**
     * Requests the location permission and, if it's granted and the GPS is enabled, starts the location request.
     * Otherwise the GPS or the permission dialog is shown.
     */
    public void onGpsLocation()
    {
        // The permission result arrives later through onPermissionsResult. If access is granted
        // while the fragment is attached, the location is requested when GPS is on; otherwise the
        // GPS settings dialog is shown.
        permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
        {
            @Override
            public void onPermissionsResult(boolean granted)
            {
                // A denied permission and a detached fragment both fall to the else branch, which
                // offers the app details settings.
                if(granted && getContext() != null)
                {
                    if(permissionListener.isGpsEnabled())
                        onLocationRequest();
                    else
                    {
                        permissionListener.showGpsDialog(new DialogActivity.DialogEventListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                // Confirming opens the system location settings; nothing here
                                // retries when the user returns, so the position is only requested
                                // on a later call of onGpsLocation.
                                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                            
                            @Override
                            public void onDismiss() {}
                        });
                    }
                }else
                {
                    permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Confirming opens the system app details screen for the package named
                            // in the URI, where the permission can be changed.
                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.anconatoday"));
                            startActivity(intent);
                        }
                        
                        @Override
                        public void onDismiss() {}
                    });
                }
            }
        });
    }
    
    /**
     * Called if the GPS sensor is enabled for getting the current position and do all the geocoding stuff.
     */
    @SuppressLint("MissingPermission")
    public void onLocationRequest()
    {
        // Updates are asked for every 60 seconds, accepted as often as every 5 seconds, at high
        // accuracy. They keep coming until the callback is removed, so each result can post a new
        // position.
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        
        // Removing the old callback first stops two callbacks from delivering positions at once
        // when this method runs again.
        if(getContext() != null && locationCallback != null)
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult fetchLocationResult)
            {
                if(fetchLocationResult != null)
                {
                    //geocode the address.
                    for(final Location location : fetchLocationResult.getLocations())
                    {
                        // A null location shows the alert and returns from onLocationResult, so
                        // locations after it in the same result are not geocoded.
                        if(location == null)
                        {
                            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        
                        // Copied into a local so the thread uses the geocoder that was current
                        // when the result arrived, even if onStart replaces the field in the
                        // meantime.
                        final Geocoder currentGeocoder = geocoder;
                        // Geocoder.getFromLocation blocks, so each location is geocoded on its own
                        // thread and only the result is posted back.
                        new Thread(() ->
                        {
                            List<android.location.Address> fetchAddresses = null;
                            
                            try
                            {
                                // At most one address is asked for; an IOException is logged and
                                // leaves fetchAddresses null, so nothing is posted.
                                fetchAddresses = currentGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            }catch(IOException ioException)
                            {
                                Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", ioException.getLocalizedMessage()));
                            }
                            
                            if(fetchAddresses != null && fetchAddresses.size() > 0)
                            {
                                final Address address = fetchAddresses.get(0);
                                final String locality = fetchAddresses.get(0).getLocality();
                                
                                // An address without a locality is dropped; otherwise setPosition
                                // runs on the main thread through a Handler on the main looper.
                                if(locality != null)
                                    new Handler(Looper.getMainLooper()).post(() -> uploadListener.setPosition(address));
                            }
                        }).start();
                    }
                }else
                    Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            }
        };
        
        // A null looper makes the location callbacks run on the looper of the calling thread.
        if(getContext() != null)
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
    }
    //endregion
    
    //region Upload methods
    
    /**
     * Main method that does all the upload stuff.
     *
     * @param params       the upload parameters.
     * @param uploadIntent the intent containing the media list.
     */
    public void uploadNewContent(final HashMap<String, String> params, Intent uploadIntent, UploadType type)
    {
        // A fresh intent is made for each upload; progress and result extras are added to it, and
        // copies of it are broadcast.
        resultIntent = new Intent("it.qualebex.app.upload.content");
        uploadType = type;
        // Reset so that a value left from an earlier upload can't count for this one.
        uploadSucceeded = false;
        
        // One-element arrays let the anonymous delegate write these values, since captured locals
        // must be effectively final; onSuccess fills them and onCompleted reads them.
        final String[] outputMessage = new String[1];
        final NewContentError[] formErrors = new NewContentError[1];
        
        // uploadDialog is set in onStart, which must have run with a view before this call.
        uploadDialog.showDialog(getString(R.string.content_uploading));
        
        final RequestObserverDelegate delegate = new RequestObserverDelegate()
        {
            @Override
            public void onProgress(@NotNull Context context, @NotNull UploadInfo uploadInfo)
            {
                Log.d("PROGRESS!!", uploadInfo.getUploadedBytes() +"/" + uploadInfo.getTotalBytes());
                //get progress and send it to the UI.
                resultIntent.putExtra("written", uploadInfo.getUploadedBytes());
                resultIntent.putExtra("total", uploadInfo.getTotalBytes());
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(resultIntent));
                
                // The byte counts are multiplied before dividing so integer division keeps
                // precision: 250 * 100 / 1000 gives 25, where 250 / 1000 * 100 would give 0.
                long percentage = uploadInfo.getUploadedBytes() * 100 / uploadInfo.getTotalBytes();
                uploadDialog.setProgress(percentage);
            }
    
            @Override
            public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable throwable)
            {
                // Nothing is reported once the fragment is detached from its context.
                if(getContext() != null)
                {
                    final String errorMessage;
                    
                    if(throwable.getMessage() != null)
                        errorMessage = throwable.getMessage();
                    else
                        errorMessage =  getContext().getString(R.string.unknown_error);
                    
                    // reportUploadResult first puts success false and the reason into
                    // resultIntent; trackUploadResult then, if the fragment is resumed, shows the
                    // error and clears the intent.
                    reportUploadResult(UploadFragment.this, errorMessage, false);
                    trackUploadResult(UploadFragment.this);
                }
            }
    
            @Override
            public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse)
            {
                Log.d(getClass().getSimpleName(), serverResponse.getBodyString());
                
                // The creation event is tracked as soon as the server answers, before the body is
                // checked, so it is sent even when the body reports a failure.
                analytics.trackReportCreated();
    
                JSONObject jsonObject = null;
                try
                {
                    // An unparsable body leaves jsonObject null and uploadSucceeded false, so
                    // onCompleted treats it as a failure with the generic message.
                    jsonObject = new JSONObject(serverResponse.getBodyString());
                }catch (JSONException e) {
                    uploadSucceeded = false;
                }
    
                if(jsonObject != null)
                {
                    // optString returns an empty string for a missing key, so a body without
                    // "success" counts as succeeded, and only "false" in any letter case means
                    // failure. Example: a body with success false, code INVALID_FIELDS and an
                    // errors object sets hasFormErrors, stores the errors and marks the upload
                    // failed.
                    final String successValue = jsonObject.optString("success");
                    final String error = jsonObject.optString("code");
                    outputMessage[0] = jsonObject.optString("description");
                    final JSONObject errorsObject = jsonObject.optJSONObject("errors");
        
                    // Form errors are recorded only when the code is INVALID_FIELDS and an errors
                    // object is present; any other parsed body clears hasFormErrors.
                    if(error.equalsIgnoreCase("INVALID_FIELDS") && errorsObject != null)
                    {
                        hasFormErrors = true;
                        formErrors[0] = new NewContentError(errorsObject);
                    }else
                        hasFormErrors = false;
        
                    uploadSucceeded = !successValue.equalsIgnoreCase("false");
                }
            }
    
            @Override
            public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo)
            {
                // uploadSucceeded is reset when the upload starts and written in onSuccess, so this
                // reads the value from this upload's onSuccess, if it ran.
                if(uploadSucceeded)
                    reportUploadResult(UploadFragment.this, "OK", true);
                else
                {
                    // formErrors[0] stays null unless onSuccess found field errors, and it is
                    // passed to checkIsFormError either way.
                    if(formErrors != null && formErrors.length >= 1)
                        uploadListener.checkIsFormError(formErrors[0]);
                    
                    // The server description is shown when it is present and not empty; otherwise
                    // the generic upload error text is shown.
                    reportUploadResult(UploadFragment.this, outputMessage[0] == null || outputMessage[0].isEmpty() ? getString(R.string.content_upload_error) : outputMessage[0], false);
                }
                
                // If onError has already shown the result, resultIntent is null and this call does
                // nothing.
                trackUploadResult(UploadFragment.this);
            }
    
            @Override
            public void onCompletedWhileNotObserving() {}
        };
        
        // Each type sends the "media" list from uploadIntent and the params to its own controller
        // method with the same delegate. Only PRODUCT and CONTENT keep the "type" parameter,
        // because only their analytics labels use it.
        switch(type)
        {
            case EVENT:
                contentController.uploadNewEvent(this, uploadIntent.getParcelableArrayListExtra("media"), params, delegate);
                break;
            case DISCUSSION:
                contentController.uploadNewDiscussion(this, uploadIntent.getParcelableArrayListExtra("media"), params, delegate);
                break;
            case PRODUCT:
                contentController.uploadNewProduct(this, uploadIntent.getParcelableArrayListExtra("media"), params, delegate);
                contentTypeName = params.get("type");
                break;
            case CONTENT:
                contentController.uploadNewContent(this, uploadIntent.getParcelableArrayListExtra("media"), params, delegate);
                contentTypeName = params.get("type");
                break;
        }
    }
    
    /**
     * Used for reporting the current new content upload result.
     *
     * @param description a message describing the upload result.
     * @param success     if the upload was completed or not.
     */
    public static void reportUploadResult(UploadFragment fragment, String description, boolean success)
    {
        // The in-progress flag in the session is cleared before the null check below, so it is
        // cleared even when the result has already been shown.
        if(fragment.getContext() != null)
            fragment.session.saveUploadNewContentInProgress(false, fragment.getContext());
        
        // onCompleted follows onError; the error shown already cleared the intent.
        if(fragment.resultIntent == null)
            return;
        
        // trackUploadResult checks the "success" extra to tell a finished upload from one still in
        // progress.
        fragment.resultIntent.putExtra("success", success);
        
        // The reason is written only for failures, so a success broadcast carries no reason.
        if(!success)
            fragment.resultIntent.putExtra("reason", description);

        // A copy is broadcast, so resultIntent stays with the fragment for trackUploadResult to
        // read and clear.
        if(fragment.getContext() != null)
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(new Intent(fragment.resultIntent));
    }
    
    /**
     * This method does 2 main things:
     * 1. Updates the dialog progress bar with the current upload percentage.
     * 2. Show the upload result if the upload completed (or failed) and report all the analytics stuff.
     */
    public static void trackUploadResult(UploadFragment fragment)
    {
        // Only a resumed fragment updates its dialog; when it isn't resumed, resultIntent keeps
        // its extras untouched.
        if(fragment.isResumed() && fragment.resultIntent != null)
        {
            if(fragment.resultIntent.hasExtra("success"))
            {
                final boolean success = fragment.resultIntent.getBooleanExtra("success", true);
                
                if(!success)
                {
                    fragment.uploadDialog.showDialogError(fragment.resultIntent.getStringExtra("reason"));
                    
                    if(fragment.getContext() != null)
                    {
                        final int category, action;
                        final String label;
                        QualeBexWebAnalytics analytics;
                        
                        // Form errors go to category 13 with actions 38 to 41, other failures to
                        // category 12 with actions 34 to 37, and successes to category 10 with
                        // actions 30 to 33, in the order DISCUSSION, CONTENT, PRODUCT, EVENT.
                        if(fragment.hasFormErrors)
                        {
                            //user insert wrong data inside the form.
                            analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
                            category = 13;
                            action = fragment.uploadType != null
                                    ? fragment.uploadType == UploadType.DISCUSSION ? 38 :
                                    fragment.uploadType == UploadType.CONTENT ? 39 :
                                    fragment.uploadType == UploadType.PRODUCT ? 40 :
                                    fragment.uploadType == UploadType.EVENT
                                    ? 41 : 0
                                    : 0;
                            
                            // CONTENT and PRODUCT labels start with contentTypeName lower-cased,
                            // with spaces turned to underscores; a CONTENT type "Road Works" gives
                            // "road_works_reports_external_errors".
                            label = fragment.uploadType != null
                                    ? fragment.uploadType == UploadType.DISCUSSION
                                    ? "general_discussions_external_errors"  : fragment.uploadType == UploadType.CONTENT
                                    ? String.format("%s_reports_external_errors", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.PRODUCT
                                    ? String.format("%s_ads_and_deals_external_errors", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.EVENT
                                    ? "general_events_external_errors" : "published"
                                    : "published";
                        }else
                        {
                            analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
                            category = 12;
                            action = fragment.uploadType != null
                                    ? fragment.uploadType == UploadType.DISCUSSION ?  34 : fragment.uploadType == UploadType.CONTENT
                                    ? 35 : fragment.uploadType == UploadType.PRODUCT
                                    ? 36 : fragment.uploadType == UploadType.EVENT
                                    ? 37 : 0
                                    : 0;
                            
                            label = fragment.uploadType != null
                                    ? fragment.uploadType == UploadType.DISCUSSION
                                    ? "general_discussions_internal_errors" : fragment.uploadType == UploadType.CONTENT
                                    ? String.format("%s_reports_internal_errors", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.PRODUCT
                                    ? String.format("%s_ads_and_deals_internal_errors", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.EVENT
                                    ? "general_events_internal_errors" : "published"
                                    : "published";
                        }
                        
                        analytics.trackEvent(category, action, label);
                    }
                }else
                {
                    //content uploaded correctly.
                    fragment.uploadDialog.showDialogSuccess(fragment.getString(R.string.content_upload_ok));
                    
                    if(fragment.getContext() != null)
                    {
                        final QualeBexWebAnalytics analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
                        final int category = 10;
                        final int action = fragment.uploadType != null
                                ? fragment.uploadType == UploadType.DISCUSSION ? 30 : fragment.uploadType == UploadType.CONTENT
                                ? 31 : fragment.uploadType == UploadType.PRODUCT
                                ? 32 : fragment.uploadType == UploadType.EVENT
                                ? 33 : 0
                                : 0;
                        
                        // Example: a PRODUCT upload with type "Used Cars" gives
                        // "used_cars_ads_and_deals_published" under category 10, action 32.
                        final String label = fragment.uploadType != null
                                ? fragment.uploadType == UploadType.DISCUSSION
                                ? "general_discussion_published" : fragment.uploadType == UploadType.CONTENT
                                ? String.format("%s_reports_published", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.PRODUCT
                                ? String.format("%s_ads_and_deals_published", fragment.contentTypeName.toLowerCase(Locale.ROOT).replaceAll(" ", "_")) : fragment.uploadType == UploadType.EVENT
                                ? "general_events_published" : "published"
                                : "published";
                        
                        analytics.trackEvent(category, action, label);
                    }
                }
                
                // Clearing the intent marks the result as handled, so later calls of this method
                // do nothing and reportUploadResult stops after updating the session.
                fragment.resultIntent = null;
            }else
            {
                // With no result yet, the dialog shows progress from the last written and total
                // extras; 300 of 1200 bytes gives 25.
                final long percentage = fragment.resultIntent.getLongExtra("written", 0) * 100 / fragment.resultIntent.getLongExtra("total", 0);
                fragment.uploadDialog.setProgress(percentage);
            }
        }
    }
    //endregion
    
    
    //region Getters - Setters
    public void setNewDiscussionAdapter(NewDiscussionAdapter adapter)
    {
        this.discussionAdapter = adapter;
    }
    
    public void setNewEventAdapter(NewEventAdapter adapter)
    {
        this.eventAdapter = adapter;
    }
    
    public void setNewProductAdapter(NewProductAdapter adapter)
    {
        this.productAdapter = adapter;
    }
    
    public void setNewContentAdapter(NewContentAdapter adapter)
    {
        this.contentAdapter = adapter;
    }
    
    /**
     * Builds a new adapter over mediaList, stores it in mediaAdapter and returns it; editMode is
     * passed through to the adapter.
     */
    public NewContentMediaAdapter setNewContentMediaAdapter(boolean editMode)
    {
        return mediaAdapter = new NewContentMediaAdapter(new NewContentMediaAdapter.NewContentMediaDataProvider()
        {
            // Every lookup first clears the cover flag on all entries and then toggles it on the
            // first type 0 entry, so the first image in list order ends up as the cover and the
            // mark follows any reordering. Example: with a video, image A and image B, A is the
            // cover; after a move puts B before A, B is.
            @Override
            public NewMedia getImagePath(int position)
            {
                //reset the current iterated cover photo.
                for(int i = 0; i < mediaList.size(); i++)
                    mediaList.get(i).setCover(false);
            
                //set an image as main in the list for photos.
                for(int i = 0; i < mediaList.size(); i++) {
                    if(mediaList.get(i).type == 0)
                    {
                        mediaList.get(i).setCover(!mediaList.get(i).isCover);
                        break;
                    }
                }
            
                return mediaList.get(position);
            }
    
            @Override
            public int getSize()
            {
                return mediaList.size();
            }
    
            // Swaps the two entries instead of shifting the ones between them: move(0, 2) on [A,
            // B, C] gives [C, B, A].
            @Override
            public void move(int from, int to)
            {
                final NewMedia fromPath = mediaList.get(from);
                final NewMedia toPath = mediaList.get(to);
                mediaList.set(from, toPath);
                mediaList.set(to, fromPath);
            }
    
            @Override
            public void remove(int position)
            {
                // Removing a type 1 entry also clears videoPath; the listener then learns whether
                // the list is now empty.
                final NewMedia deletedMedia = mediaList.remove(position);
                
                if(deletedMedia != null && deletedMedia.type == 1)
                    videoPath = null;
                
                uploadListener.onShowEditMedia(mediaList.isEmpty());
            }

        }, this, editMode, true);
    }
    
    /**
     * Returns the field itself, so changes made by callers reach the adapter's data provider.
     */
    public ArrayList<NewMedia> getNewMediaList()
    {
        return mediaList;
    }
    
    public NewContentAdapter getNewContentAdapter()
    {
        return contentAdapter;
    }
    
    public NewDiscussionAdapter getNewDiscussionAdapter()
    {
        return discussionAdapter;
    }
    
    public NewEventAdapter getNewEventAdapter()
    {
        return eventAdapter;
    }
    
    public NewProductAdapter getNewProductAdapter()
    {
        return productAdapter;
    }
    
    public NewContentMediaAdapter getNewContentMediaAdapter()
    {
        return mediaAdapter;
    }
    //endregion
    
    //deletes a file or a directory with all its content.
    public final void deleteRecursively(File fileOrDirectory)
    {
        // A null argument, which getExternalFilesDir returns when shared storage is unavailable,
        // is ignored.
        if(fileOrDirectory == null)
            return;
        
        // listFiles returns null for a plain file, so only directories recurse; children are
        // deleted first because File.delete does not remove a directory that is not empty.
        final File[] files = fileOrDirectory.listFiles();
        
        if(files != null && fileOrDirectory.isDirectory()) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        
        fileOrDirectory.delete();
    }
    
    /**
     * Picks the ContentController method in uploadNewContent and the analytics action and label in
     * trackUploadResult.
     */
    public enum UploadType
    {
        EVENT, CONTENT, PRODUCT, DISCUSSION
    }
}
