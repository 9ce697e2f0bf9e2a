/*
 * Builds the new-discussion form as a list of NewContent rows shown by NewDiscussionAdapter, and
 * turns those rows into upload parameters. onCreateView inserts the topic row, creates the adapter
 * and the bottom sheet, and asks FeedCtrl for suggested topics. Text watchers copy typed text into
 * the rows and check again whether sending is allowed. sendData marks an empty title or text as an
 * error and stops; otherwise it flags an upload in progress, maps each row type to a request field
 * and calls uploadNewContent. The adapter, watchers, validation and sending all read and write the
 * same contentItems list.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.uxcam.UXCam;

import app.callbacks.NewDiscussionNotifyRunnable;
import app.callbacks.NewDiscussionResponseListener;
import app.listeners.ContentClickListener;
import app.listeners.DialogClickListener;
import app.listeners.MultiClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form for a new discussion: media, title, text, topic (chosen in a bottom sheet from the
 * suggested topics), an optional place and the visibility (city or zone). sendData checks the
 * rows locally; checkIsFormError copies the server's field errors back onto them.
 */
public class NewDiscussionUploadFragment extends UploadFragment implements NewDiscussionAdapter.NewDiscussionFormListener, BottomSearchSheetListener {

    /**
     * Index of the first visibility row (city); the second row (zone) is 1.
     */
    public static final int DEFAULT_VALUE = 0;

    public RecyclerView formList;
    public ArrayList<NewContent> contentItems;
    public ArrayList<String> cities = new ArrayList<>();
    /**
     * The bottom sheet's own adapter, read once the dialog has been built.
     */
    public BottomSheetSearchAdapter citiesAdapter;
    public BottomSearchSheetDialog bottomSearchSheetDialog;
    public KeyboardUtil keyboardUtil;
    public FeedCtrl feedCtrl;
    /**
     * Null until setCoordinates runs; while it is null, no latitude or longitude is sent.
     */
    public LatLng coordinates;

    // The zone dialog's rows write the chosen zone under both names, so they share one counter.
    public AtomicInteger selectedZone = new AtomicInteger(DEFAULT_VALUE);
    public AtomicInteger selectionIndex = selectedZone;
    /**
     * These four are reassigned each time the zone dialog opens, and they point into that dialog's
     * views.
     */
    public UserRowView firstZoneRow;
    public UserRowView secondZoneRow;
    public UserRowView selectedRow;
    public UserRowView unselectedRow;

    public RecyclerView getNewContentRecycler() {
        return formList;
    }

    public BottomSearchSheetDialog getBottomSearchSheetDialog() {
        return bottomSearchSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_with_search, container, false);

        // build can return null, and the screen then has no title or back button.
        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            toolbar.setTitle(R.string.feed_bottom_menu_title_1, CNToolbar.GRAVITY_CENTER).showBack();
        }

        formList = rootView.findViewById(R.id.new_content_recycler);
        formList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        contentItems = NewContent.getContentItemList(getContext());
        // The topic row goes after the description and its divider.
        for (int i = 0; i < contentItems.size(); i++) {
            if (contentItems.get(i).getContentType().equals(NewContent.ContentType.DESCRIPTION)) {
                // add needs i + 2 to be no larger than the list size, so at least one row must
                // follow the description; e.g. with the description at 3 in a list of 5, the topic
                // row goes at 5, the end.
                contentItems.add(i + 2, new NewContent(NewContent.ContentType.DROP_MENU, NewContent.ContentId.DATE,
                        getString(R.string.search_arguments), getString(R.string.search_an_argument), null, ""));
                // Only the first description row gets a topic row, and breaking also stops the
                // loop before it walks the list it just grew.
                break;
            }
        }
        // The adapter works on this same list, so value changes made to the rows show once it is
        // notified.
        setNewDiscussionAdapter(new NewDiscussionAdapter(contentItems, this));
        formList.setAdapter(getNewDiscussionAdapter());

        if (getActivity() != null) {
            // Without an activity, keyboardUtil stays null and both keyboard helpers do nothing.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        LinearLayout sheet = rootView.findViewById(R.id.bottom_sheet_dialog_container);
        bottomSearchSheetDialog = new BottomSearchSheetDialog(getActivity(), sheet, R.string.search_an_argument, rootView.findViewById(R.id.container), this);
        citiesAdapter = bottomSearchSheetDialog.adapter;

        feedCtrl = new FeedCtrl(this);
        // The response goes to a NewDiscussionResponseListener that is given this fragment.
        feedCtrl.getDiscussionSuggested(new NewDiscussionResponseListener(this));

        UXCam.tagScreenName("Discussion creation");
        ((MainAppLauncher) rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("Discussion creation");

        return rootView;
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        return setNewContentMediaAdapter(true);
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
        }
    }

    @Override
    public void onTextChange(final EditText editText, final NewContent.ContentType type) {
        // Each call adds one more watcher to the field.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typed text goes to the rows of that type; place and topic rows keep their own.
                for (NewContent item : contentItems) {
                    // The match is by type, not by row, so every row of that type gets the same
                    // text.
                    if (item.getContentType().equals(type) && !type.equals(NewContent.ContentType.POSITION)
                            && !type.equals(NewContent.ContentType.DROP_MENU)) {
                        item.setValue(editable.toString());
                    }
                }
                // Runs after the values change, so the send button reflects the new text.
                checkEnableConfirmBtn();
            }
        });
    }

    @Override
    public void onItemSelected(NewContent.ContentType type) {
        switch (type) {
            case MEDIA:
                hideKeyboard();
                // Tapping the media row toggles the media adapter's editing mode.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
            case GPS:
                hideKeyboard();
                onGpsLocation();
                break;
            case POSITION:
                hideKeyboard();
                onLocationPicker();
                break;
            case DROP_MENU:
                hideKeyboard();
                // Tapping the topic row opens or closes the bottom sheet.
                bottomSearchSheetDialog.showHide();
                break;
            case DESCRIPTION:
                onShowKeyboard();
                break;
            case POP_UP:
                showZoneDialog();
                break;
            default:
                break;
        }
    }

    public final void hideKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    /**
     * The visibility dialog: city (first row) or zone (second row); its confirm button writes the
     * choice into the visibility row.
     */
    public final void showZoneDialog() {
        final AlertDialog zoneDialog = new AlertDialog.Builder(getContext()).create();
        // Shown first: AlertDialog installs its own layout on first show, which setContentView
        // then replaces.
        zoneDialog.show();
        View zoneView = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);

        firstZoneRow = zoneView.findViewById(R.id.edit_zone_item_1);
        secondZoneRow = zoneView.findViewById(R.id.edit_zone_item_2);
        selectedRow = secondZoneRow;
        unselectedRow = firstZoneRow;
        firstZoneRow.setOnSectionClickListener(new MultiClickListener(this, 5));
        secondZoneRow.setOnSectionClickListener(new DialogClickListener(this, 5));

        // The radios follow selectedZone; e.g. 1 checks only the second row, and a value other
        // than 0 or 1 checks neither.
        firstZoneRow.setRadioChecked(selectedZone.get() == 0);
        secondZoneRow.setRadioChecked(selectedZone.get() == 1);

        zoneDialog.getWindow().setContentView(zoneView);
        zoneView.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new ContentClickListener(this, zoneDialog, 5));
    }

    /**
     * The topic chosen in the bottom sheet fills the topic row.
     */
    @Override
    public void onSearchResult(String result) {
        try {
            NewDiscussionAdapter.ContentFormHolder holder = (NewDiscussionAdapter.ContentFormHolder)
                    formList.findContainingViewHolder(formList.findViewWithTag(NewContent.ContentType.DROP_MENU));
            // When the row is on screen, its holder shows the topic and clears any earlier error
            // on it.
            if (holder != null) {
                holder.setFormEdit(result);
                holder.resetInputError();
            } else {
                // Otherwise the value goes straight into the topic rows and shows on their next
                // bind.
                for (NewContent item : contentItems) {
                    if (item.getContentType().equals(NewContent.ContentType.DROP_MENU)) item.setValue(result);
                }
            }
        } catch (Exception ignored) {
            // A row that is not laid out keeps its value.
        }
        // Runs even after an exception, so the button state still matches the current values.
        checkEnableConfirmBtn();
    }

    /**
     * The send button is enabled once title and text are filled without errors.
     */
    public void checkEnableConfirmBtn() {
        boolean enabled = true;
        int actionIndex = -1;
        for (int i = 0; i < contentItems.size(); i++) {
            NewContent item = contentItems.get(i);
            if (item.getContentType().equals(NewContent.ContentType.ACTION)) {
                actionIndex = i;
            } else if (item.getContentId().equals(NewContent.ContentId.TITLE) || item.getContentId().equals(NewContent.ContentId.DESCRIPTION)) {
                // Both title and text must be non-empty and free of errors; e.g. a filled title
                // that still carries an error keeps the button off.
                enabled &= !item.getValue().isEmpty() && item.getError().isEmpty();
            }
        }
        // actionIndex stays -1 when there is no action row, and then nothing is updated.
        if (actionIndex >= 0 && getNewDiscussionAdapter() != null) {
            // Only the action row is redrawn, not the whole list.
            getNewDiscussionAdapter().setAction(enabled);
            // Posted: this can run from a text change while the list is laying out.
            formList.post(new NewDiscussionNotifyRunnable(this, actionIndex));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {
        boolean error = false;
        // Every row is checked before returning, so a missing title and a missing text are both
        // marked at once.
        for (NewContent item : contentItems) {
            if (item.getContentId().equals(NewContent.ContentId.TITLE) && item.getValue().isEmpty()) {
                item.setError(getString(R.string.new_content_title_missing));
                error = true;
            } else if (item.getContentId().equals(NewContent.ContentId.DESCRIPTION) && item.getValue().isEmpty()) {
                item.setError(getString(R.string.new_content_desc_missing));
                error = true;
            }
        }
        if (error) {
            // Redraws all rows so each error shows; nothing is sent.
            getNewDiscussionAdapter().notifyDataSetChanged();
            return;
        }

        // The upload is flagged as in progress before the request is built.
        if (getContext() != null && session != null) {
            session.saveUploadNewContentInProgress(true, getContext());
        }
        Intent service = new Intent(getContext(), NewDiscussionUploadFragment.class);
        // The media travel in the intent and the text fields in params; uploadNewContent receives
        // both.
        service.putParcelableArrayListExtra("media", getNewMediaList());

        HashMap<String, String> params = new HashMap<>();
        for (NewContent item : contentItems) {
            // Rows map to fields by type, with the INPUT row giving the title; when several rows
            // share a type, the last one wins, because put overwrites.
            switch (item.getContentType()) {
                case INPUT:
                    params.put("title", item.getValue());
                    break;
                case DESCRIPTION:
                    params.put("description", item.getValue());
                    break;
                case DROP_MENU:
                    params.put("tags", item.getValue());
                    break;
                case POSITION:
                    putAddress(params, item.getValue(), coordinates);
                    break;
                case POP_UP:
                    // Visibility is zone only when the row's text equals the zone label; any other
                    // text, including an empty one, sends "city", the lower-cased name of CITY.
                    params.put("geo_visibility", item.getValue().equals(getString(R.string.upload_edit_zone_2))
                            ? Feed.FeedGeoVisibility.ZONE.name().toLowerCase(Locale.ROOT)
                            : Feed.FeedGeoVisibility.CITY.name().toLowerCase(Locale.ROOT));
                    break;
                default:
                    break;
            }
        }
        uploadNewContent(params, service, UploadType.DISCUSSION);
    }

    /**
     * The place row holds "street - number, - city - (province)"; its parts become the address
     * fields, with the coordinates once they are known.
     */
    public static void putAddress(HashMap<String, String> params, String value, @Nullable LatLng coordinates) {
        // An empty place sends no address fields at all, not even the coordinates.
        if (value.isEmpty()) return;
        // E.g. "Via Roma - 10, - Milano - (MI)" splits into "Via Roma", "10" once the comma is
        // dropped, "Milano", and "MI" once the brackets are dropped.
        String[] parts = value.split("-");
        params.put("address_street_name", parts[0].trim());
        // Fewer parts leave the later fields out; e.g. a value with no dash sends only the street
        // name.
        if (parts.length >= 2) params.put("address_street_number", parts[1].replace(",", "").trim());
        if (parts.length >= 3) params.put("address_city", parts[2].trim());
        if (parts.length >= 4) params.put("address_province", parts[3].replace("(", "").replace(")", "").trim());
        // The coordinates are added whenever they are known, however many parts the text had.
        if (coordinates != null) {
            params.put("address_latitude", String.valueOf(coordinates.latitude));
            params.put("address_longitude", String.valueOf(coordinates.longitude));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError formError) {
        // With no error object there is nothing to copy, and the rows keep their current errors.
        if (formError == null) return;
        for (NewContent item : contentItems) {
            switch (item.getContentId()) {
                case TITLE:
                    setError(item, formError.getTitle());
                    break;
                case DESCRIPTION:
                    setError(item, formError.getDescription());
                    break;
                case MEDIA:
                    setError(item, formError.getMedia());
                    break;
                // All four address errors land on the one place row, each non-empty one replacing
                // the last, so the province error shows when all four are set.
                case POSITION:
                    setError(item, formError.getStreetName());
                    setError(item, formError.getStreetNumber());
                    setError(item, formError.getCity());
                    setError(item, formError.getProvince());
                    break;
                default:
                    break;
            }
        }
        // One full redraw shows every error copied above.
        getNewDiscussionAdapter().notifyDataSetChanged();
    }

    public static void setError(NewContent item, String error) {
        // A null or empty server message leaves the row's existing error in place.
        if (error != null && !error.isEmpty()) item.setError(error);
    }

    /**
     * Read only when sendData builds the address fields.
     */
    public void setCoordinates(LatLng latLng) {
        coordinates = latLng;
    }
}
