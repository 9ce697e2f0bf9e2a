/*
 * Drives a form screen for creating user content. A vertical RecyclerView shows NewContent items
 * through a NewContentAdapter, with this fragment as the adapter's form listener. Text watchers
 * copy typed text into the matching items and recompute whether the action row is enabled. Taps on
 * items hide the keyboard and open media editing, GPS lookup, a location picker or a zone-choice
 * dialog. sendData validates the items, then either shows errors or builds a parameter map and
 * hands it to uploadNewContent; checkIsFormError copies per-field errors back onto items.
 * onCreateView must run first, since it creates contentItems, session2, keyboardUtil and
 * selectedZone.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.NotifyItemRunnable;

import com.google.android.gms.maps.model.LatLng;
import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.listeners.DispatchClickListener2;

import app.listeners.DialogClickListener2;

import app.clicklisteners.BottomSheetSearchClickListener;

public class NewContentUploadFragment extends UploadFragment implements NewContentAdapter.NewContentFormListener {

    public RecyclerView newContentRecycler;
    public ArrayList<NewContent> contentItems;
    public String contentTypeId;
    public QualeBexSession session2;
    public KeyboardUtil keyboardUtil;
    /**
     * Read when the zone dialog opens to restore the radio state: 0 checks the first row, 1 checks
     * the second, and 2 only unchecks the first.
     */
    public AtomicInteger selectedZone;
    /**
     * Filled through setCoordinates and sent as latitude and longitude by sendData, but only when
     * it is not null.
     */
    public LatLng coordinates;
    public UserRowView zoneRowOne;
    public UserRowView zoneRowTwo;
    public static final int DEFAULT_STATE = 0;

    public RecyclerView getNewContentRecycler() {
        return newContentRecycler;
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        return setNewContentMediaAdapter(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_new_content_upload, container, false);

        // Without arguments, both the title and contentTypeId fall back to the same string
        // resource. contentTypeId is later sent as the "type" parameter.
        String titleU = getArguments() != null ? getArguments().getString("TITLE") : getString(R.string.typology);
        contentTypeId = getArguments() != null ? getArguments().getString("ID_KEY") : getString(R.string.typology);

        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            toolbar.setTitle(titleU, CNToolbar.GRAVITY_CENTER).showBack();
        }

        newContentRecycler = rootView.findViewById(R.id.new_content_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        newContentRecycler.setLayoutManager(linearLayoutManager);

        // The fragment keeps this list and later changes values and errors on its items in place.
        // It then notifies the adapter so the rows redraw.
        contentItems = NewContent.getContentItemList(getContext());
        setNewContentAdapter(new NewContentAdapter(contentItems, this));
        newContentRecycler.setAdapter(getNewContentAdapter());

        // Both helpers exist only when an activity is present. onShowKeyboard checks keyboardUtil
        // for null, but the item-selection paths call it directly.
        if (getActivity() != null) {
            session2 = QualeBexSession.getInstance(getActivity());
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        // Starting at DEFAULT_STATE makes the first zone dialog check the first row.
        selectedZone = new AtomicInteger(DEFAULT_STATE);

        // Both trackers receive the same screen name. The cast requires the application object to
        // be a MainAppLauncher.
        UXCam.tagScreenName("UGC creation");
        ((MainAppLauncher) rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("UGC creation");

        return rootView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {
        // A non-empty value means at least one item failed validation; it ends up holding the
        // content type of the last failing item.
        String errorType = "";
        for (NewContent contentItem : contentItems) {
            switch (contentItem.getContentId()) {
                case TITLE:
                    break;
                case MEDIA:
                    break;
                case DESCRIPTION:
                    // An empty description gets the missing-description error, and a non-empty one
                    // has its error cleared, so fixing the text removes the message on the next
                    // send.
                    if (contentItem.getValue().isEmpty()) {
                        contentItem.setError(getString(R.string.new_content_desc_missing));
                        errorType = contentItem.getContentType().toString();
                    } else {
                        contentItem.setError("");
                    }
                    break;
                case POSITION:
                    // The missing-location error is set only when the item carries no error yet,
                    // and this loop never clears a position error.
                    if (contentItem.getValue().isEmpty() && contentItem.getError().isEmpty()) {
                        contentItem.setError(getString(R.string.new_content_location_missing));
                        errorType = contentItem.getContentType().toString();
                    }
                    break;
                case POP_UP:
                    break;
                default:
                    break;
            }
        }
        // On any failure the whole list is redrawn to show the messages, and the method returns
        // before the session flag is saved or anything is sent.
        if (!errorType.isEmpty()) {
            getNewContentAdapter().notifyDataSetChanged();
            return;
        }
        if (getContext() != null) {
            session2.saveUploadNewContentInProgress(true, getContext());
        }
        // The Intent carries the optional video path and the media list as extras, and travels to
        // uploadNewContent together with params.
        Intent service = new Intent(getContext(), NewContentUploadFragment.class);
        if (videoPath != null) {
            service.putExtra("video", videoPath);
        }
        service.putParcelableArrayListExtra("media", getNewMediaList());
        HashMap<String, String> params = new HashMap<>();
        // "type" is always present; the other keys appear only when an item with the matching id
        // exists.
        params.put("type", contentTypeId);
        for (NewContent contentItem : contentItems) {
            switch (contentItem.getContentId()) {
                case TITLE:
                    params.put("title", contentItem.getValue());
                    break;
                case DESCRIPTION:
                    params.put("description", contentItem.getValue());
                    break;
                case POSITION:
                    // Address is formatted as "street - number, - city - (province)"
                    String[] parts = contentItem.getValue().split("-");
                    params.put("address_street_name", parts[0].trim());
                    if (parts.length >= 2) {
                        params.put("address_street_number", parts[1].replace(",", "").trim());
                    }
                    if (parts.length >= 3) {
                        params.put("address_city", parts[2].trim());
                    }
                    if (parts.length >= 4) {
                        params.put("address_province", parts[3].replace("(", "").replace(")", "").trim());
                    }
                    // Coordinates are added only if setCoordinates supplied them; any exception
                    // while formatting is ignored and the address is still sent.
                    if (coordinates != null) {
                        try {
                            params.put("address_latitude", String.valueOf(coordinates.latitude));
                            params.put("address_longitude", String.valueOf(coordinates.longitude));
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case MEDIA:
                    break;
                case POP_UP:
                    // Matching the second zone label selects ZONE, and anything else selects CITY.
                    // Lower-casing with Locale.ROOT yields "zone" or "city" regardless of the
                    // device language.
                    if (contentItem.getValue().equals(getString(R.string.upload_edit_zone_2))) {
                        params.put("geo_visibility", Feed.FeedGeoVisibility.ZONE.name().toLowerCase(Locale.ROOT));
                    } else {
                        params.put("geo_visibility", Feed.FeedGeoVisibility.CITY.name().toLowerCase(Locale.ROOT));
                    }
                    break;
            }
        }
        uploadNewContent(params, service, UploadType.CONTENT);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError newContentError) {
        for (NewContent contentItem : contentItems) {
            switch (contentItem.getContentId()) {
                case TITLE:
                    if (newContentError != null) {
                        if (newContentError.getTitle() != null && !newContentError.getTitle().isEmpty()) {
                            contentItem.setError(newContentError.getTitle());
                        }
                    }
                    break;
                case DESCRIPTION:
                    if (newContentError != null) {
                        if (newContentError.getDescription() != null && !newContentError.getDescription().isEmpty()) {
                            contentItem.setError(newContentError.getDescription());
                        }
                    }
                    break;
                case POSITION:
                    if (newContentError != null) {
                        if (newContentError.getStreetName() != null && !newContentError.getStreetName().isEmpty()) {
                            contentItem.setError(newContentError.getStreetName());
                        }
                        if (newContentError.getStreetNumber() != null && !newContentError.getStreetNumber().isEmpty()) {
                            contentItem.setError(newContentError.getStreetNumber());
                        }
                        if (newContentError.getCity() != null && !newContentError.getCity().isEmpty()) {
                            contentItem.setError(newContentError.getCity());
                        }
                        if (newContentError.getProvince() != null && !newContentError.getProvince().isEmpty()) {
                            contentItem.setError(newContentError.getProvince());
                        }
                    }
                    break;
                case MEDIA:
                    if (newContentError != null) {
                        if (newContentError.getMedia() != null && !newContentError.getMedia().isEmpty()) {
                            contentItem.setError(newContentError.getMedia());
                        }
                    }
                    break;
                case POP_UP:
                    break;
                default:
                    break;
            }
        }
        getNewContentAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
        }
    }

    @Override
    public void onTextChange(final EditText textView, final NewContent.ContentType id) {
        // A new watcher is added on each call. After every edit it copies the text into every item
        // whose content type equals id, except POSITION items, whose value is never replaced by
        // typing. It then rechecks whether the action row can be enabled.
        textView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (NewContent contentItem : contentItems) {
                    if (contentItem.getContentType().equals(id)) {
                        if (!contentItem.getContentId().equals(NewContent.ContentId.POSITION)) {
                            contentItem.setValue(editable.toString());
                        }
                    }
                }
                checkEnableConfirmBtn();
            }
        });
    }

    @Override
    public void onItemSelected(NewContent.ContentType contentId) {
        switch (contentId) {
            case MEDIA:
                keyboardUtil.hideKeyboard();
                // Each tap on the media row flips the media adapter between editing and
                // non-editing.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
            case GPS:
                keyboardUtil.hideKeyboard();
                onGpsLocation();
                break;
            case POSITION:
                keyboardUtil.hideKeyboard();
                onLocationPicker();
                break;
            case POP_UP:
                // The dialog is shown before its window content is replaced, because AlertDialog
                // installs its own layout when it is first shown, and that would override content
                // set earlier.
                final AlertDialog zoneDialog = new AlertDialog.Builder(getContext()).create();
                zoneDialog.show();
                View zoneView = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);
                zoneRowOne = zoneView.findViewById(R.id.edit_zone_item_1);
                // Each row gets a different click-listener class, both built with this fragment
                // and the constant 5.
                zoneRowOne.setOnSectionClickListener(new DialogClickListener2(this, 5));
                zoneRowTwo = zoneView.findViewById(R.id.edit_zone_item_2);
                zoneRowTwo.setOnSectionClickListener(new DispatchClickListener2(this, 5));
                // Restore the radio state of the previously selected zone
                switch (selectedZone.get()) {
                    case DEFAULT_STATE:
                        zoneRowOne.setRadioChecked(true);
                        zoneRowTwo.setRadioChecked(false);
                        break;
                    case 1:
                        zoneRowTwo.setRadioChecked(true);
                        zoneRowOne.setRadioChecked(false);
                        break;
                    case 2:
                        // State 2 unchecks only the first row and leaves the second as inflated.
                        zoneRowOne.setRadioChecked(false);
                        break;
                }
                zoneDialog.getWindow().setContentView(zoneView);
                QualeBexTextView confirmBtn = zoneView.findViewById(R.id.dialog_confirm_btn);
                // Confirm clicks go to a listener holding this fragment, the dialog and the
                // constant 3.
                confirmBtn.setOnClickListener(new BottomSheetSearchClickListener(this, zoneDialog, 3));
                break;
            default:
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkEnableConfirmBtn() {
        for (int i = 0; i < contentItems.size(); i++) {
            if (contentItems.get(i).getContentType().equals(NewContent.ContentType.ACTION)) {
                ArrayList<Boolean> check = new ArrayList<>();
                for (NewContent contentItem : contentItems) {
                    if (contentItem.getContentId().equals(NewContent.ContentId.DESCRIPTION) || contentItem.getContentId().equals(NewContent.ContentId.POSITION)) {
                        if (!contentItem.getValue().isEmpty() && contentItem.getError().isEmpty()) {
                            check.add(true);
                        } else {
                            check.add(false);
                        }
                    }
                }
                boolean isEnable = true;
                for (Boolean enable : check) {
                    if (!enable) {
                        isEnable = false;
                        break;
                    }
                }
                getNewContentAdapter().setAction(isEnable);
                final int finalI = i;
                // Posting defers the single-row refresh to the RecyclerView's message queue,
                // outside the text-change callback that triggered this check.
                newContentRecycler.post(new NotifyItemRunnable(this, finalI));
            }
        }
    }

    public void setCoordinates(LatLng latLng) {
        // The value is read only by sendData, when the position parameters are built.
        coordinates = latLng;
    }
}
