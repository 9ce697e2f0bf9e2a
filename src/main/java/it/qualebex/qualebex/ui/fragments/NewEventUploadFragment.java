/*
 * Builds the event creation form as a fixed list of rows shown by a NewEventAdapter, and keeps
 * each row's typed or picked value in that same list. Text watchers, the range date picker, the
 * town bottom sheet and the visibility dialog all write into contentItems, and each write ends in
 * checkEnableConfirmBtn, which turns the send action on or off. sendData first marks empty
 * required rows with errors, then maps the rows onto request parameters for uploadNewContent;
 * checkIsFormError later copies the server's per-field errors back onto the rows. contentItems is
 * created in onCreateView, so every callback relies on that call having run first.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.uxcam.UXCam;

import app.callbacks.NewEventDatePickedListener;
import app.callbacks.NewEventItemRefresher;
import app.callbacks.NewEventKeyboardListener;
import app.callbacks.TownsLoader;
import app.clicklisteners.ChannelVideoEventClickListener;
import app.listeners.SelectionClickListener;
import app.ui.listeners.ViewClickDispatcher;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form for a new event: media, title, text, dates (a range picker), town (chosen in a bottom
 * sheet of the app's towns), place, price or free, and visibility. sendData checks the rows
 * locally; checkIsFormError copies the server's field errors back onto them.
 */
public class NewEventUploadFragment extends UploadFragment implements NewEventAdapter.NewEventFormListener, BottomSearchSheetListener {

    public RecyclerView newContentRecycler;
    /**
     * Rows of the form in display order, built once in onCreateView; the adapter shows this same
     * list object, so every handler reads and writes values here.
     */
    public ArrayList<NewContent> contentItems;
    public BottomSheetSearchAdapter townAdapter;
    public BottomSearchSheetDialog bottomSearchSheetDialog;
    public KeyboardUtil keyboardUtil;
    public boolean keyboardShown;
    /**
     * Point picked for the place, set through setCoordinates and passed with the address text by
     * sendData; null until something sets it.
     */
    public LatLng coordinates;

    // The zone dialog's rows write the chosen zone under both names, so they share one counter
    // and the rows go by both pairs of names.
    public AtomicInteger selectedZone = new AtomicInteger(0);
    public AtomicInteger selection = selectedZone;
    /**
     * firstRow and secondRow point at the same views as zoneItemOne and zoneItemTwo, and all four
     * are reassigned each time the dialog opens.
     */
    public UserRowView zoneItemOne;
    public UserRowView zoneItemTwo;
    public UserRowView firstRow;
    public UserRowView secondRow;

    public RecyclerView getNewContentRecycler() {
        return newContentRecycler;
    }

    public BottomSearchSheetDialog getBottomSearchSheetDialog() {
        return bottomSearchSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_with_search, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
        if (toolbar != null) {
            toolbar.setTitle(R.string.feed_bottom_menu_title_4, CNToolbar.GRAVITY_CENTER).showBack();
        }

        newContentRecycler = rootView.findViewById(R.id.new_content_recycler);
        newContentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter gets the same list object, so a value set on an item shows the next time its
        // row is bound.
        contentItems = buildItems();
        setNewEventAdapter(new NewEventAdapter(contentItems, this));
        newContentRecycler.setAdapter(getNewEventAdapter());

        // Without an activity keyboardUtil stays null, and onShowKeyboard and onHideKeyboard then
        // do nothing.
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
            keyboardUtil.addOnKeyboardActionListener(new NewEventKeyboardListener(this));
        }

        LinearLayout sheet = rootView.findViewById(R.id.bottom_sheet_dialog_container);
        bottomSearchSheetDialog = new BottomSearchSheetDialog(getActivity(), sheet, R.string.choose_city, rootView.findViewById(R.id.container), this);
        townAdapter = bottomSearchSheetDialog.adapter;
        // Posted so the towns load after onCreateView returns and the bottom sheet exists, not
        // while the view is still being built.
        rootView.post(new TownsLoader(this));

        UXCam.tagScreenName("Event creation");
        ((MainAppLauncher) rootView.getContext().getApplicationContext()).getAnalytics().trackScreen("Event creation");

        return rootView;
    }

    /**
     * Rows alternate with dividers, sixteen in all: media at index 0, title 2, text 4, calendar 6,
     * town 8, place 10, price switch 12, visibility 14 and the send action last at 15.
     */
    public final ArrayList<NewContent> buildItems() {
        ArrayList<NewContent> items = new ArrayList<>();
        items.add(row(NewContent.ContentType.MEDIA, NewContent.ContentId.MEDIA, R.string.content_add_new_media, 0, 0));
        items.add(divider());
        items.add(row(NewContent.ContentType.INPUT, NewContent.ContentId.TITLE, R.string.new_content_title, R.string.new_content_title_hint, 0));
        items.add(divider());
        items.add(row(NewContent.ContentType.DESCRIPTION, NewContent.ContentId.DESCRIPTION, R.string.new_content_desc, R.string.new_content_desc_hint, 0));
        items.add(divider());
        items.add(row(NewContent.ContentType.CALENDAR, NewContent.ContentId.DATE, R.string.new_event_date, R.string.new_event_date_hint, 0));
        items.add(divider());
        // The town row reuses the DATE id, so everywhere it is told apart from the calendar row by
        // its DROP_MENU type.
        items.add(row(NewContent.ContentType.DROP_MENU, NewContent.ContentId.DATE, R.string.choose_city, R.string.choose_city, 0));
        items.add(divider());
        items.add(row(NewContent.ContentType.POSITION, NewContent.ContentId.POSITION, R.string.new_content_position, R.string.search_address, R.drawable.pin));
        items.add(divider());
        items.add(row(NewContent.ContentType.SWITCH, NewContent.ContentId.PRICE, R.string.new_product_price, R.string.new_product_price_hint, 0));
        items.add(divider());
        NewContent visibility = row(NewContent.ContentType.POP_UP, NewContent.ContentId.POP_UP, R.string.new_content_visibility, 0, 0);
        // Visibility starts on the first zone, matching selectedZone's starting value 0.
        visibility.setValue(getString(R.string.upload_edit_zone_1));
        items.add(visibility);
        items.add(new NewContent(NewContent.ContentType.ACTION, NewContent.ContentId.DATE, "", "", null, ""));
        return items;
    }

    /**
     * A zero resource means none: title and hint become empty strings and the icon null, so of the
     * rows built here only the place row has an icon.
     */
    public final NewContent row(NewContent.ContentType type, NewContent.ContentId id, int title, int hint, int icon) {
        return new NewContent(type, id, title != 0 ? getString(title) : "", hint != 0 ? getString(hint) : "",
                icon != 0 ? ContextCompat.getDrawable(requireContext(), icon) : null, "");
    }

    public static NewContent divider() {
        return new NewContent(NewContent.ContentType.DIV, NewContent.ContentId.DATE, "", "", null, "");
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        return setNewContentMediaAdapter(true);
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) keyboardUtil.showKeyboard();
    }

    @Override
    public void onHideKeyboard() {
        if (keyboardUtil != null) keyboardUtil.hideKeyboard();
    }

    /**
     * Typed text goes to the rows of that field. The DATE id is shared with dividers and the town
     * row, so for it only the calendar row takes the text.
     */
    @Override
    public void onTextChange(final EditText editText, final NewContent.ContentId contentId) {
        // Each call adds another watcher to the field; the adapter decides which EditText is
        // paired with which id.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (NewContent item : contentItems) {
                    // The place row never takes typed text here, whatever its field reports.
                    if (!item.getContentId().equals(contentId) || contentId.equals(NewContent.ContentId.POSITION)) continue;
                    if (contentId.equals(NewContent.ContentId.DATE) && !item.getContentType().equals(NewContent.ContentType.CALENDAR)) continue;
                    item.setValue(editable.toString());
                }
                // Rechecked after every edit so the send action follows the form as the user
                // types.
                checkEnableConfirmBtn();
            }
        });
    }

    @Override
    public void onItemSelected(NewContent.ContentType type) {
        // Every row type that opens a picker or sheet hides the keyboard first; the description
        // row shows it, and the visibility row leaves it as it is.
        switch (type) {
            case MEDIA:
                onHideKeyboard();
                // Tapping the media row flips the media adapter between editing and normal mode.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
            case GPS:
                onHideKeyboard();
                onGpsLocation();
                break;
            case POSITION:
                onHideKeyboard();
                onLocationPicker();
                break;
            case CALENDAR:
                onHideKeyboard();
                // The range picker returns the start and end day as a Pair of milliseconds, handed
                // to NewEventDatePickedListener when the user confirms.
                MaterialDatePicker<androidx.core.util.Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker().build();
                picker.addOnPositiveButtonClickListener(new NewEventDatePickedListener(this));
                picker.show(getParentFragmentManager(), "NewEventDatePicker");
                break;
            case DROP_MENU:
                onHideKeyboard();
                // The picked town comes back through onSearchResult.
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

    /**
     * The visibility dialog: city (first row) or zone (second row); its confirm button writes the
     * choice into the visibility row.
     */
    public final void showZoneDialog() {
        final AlertDialog zoneDialog = new AlertDialog.Builder(getContext()).create();
        // Shown before the content is set: the dialog installs its own layout when shown, so
        // setting the window's content afterwards puts the zone view in its place.
        zoneDialog.show();
        View zoneView = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);

        zoneItemOne = zoneView.findViewById(R.id.edit_zone_item_1);
        zoneItemTwo = zoneView.findViewById(R.id.edit_zone_item_2);
        firstRow = zoneItemOne;
        secondRow = zoneItemTwo;
        zoneItemOne.setOnSectionClickListener(new SelectionClickListener(this, 5));
        zoneItemTwo.setOnSectionClickListener(new ViewClickDispatcher(this, 5));

        // Value 0 checks the first row and 1 the second; any other value leaves both unchecked.
        zoneItemOne.setRadioChecked(selectedZone.get() == 0);
        zoneItemTwo.setRadioChecked(selectedZone.get() == 1);

        zoneDialog.getWindow().setContentView(zoneView);
        zoneView.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new ChannelVideoEventClickListener(this, zoneDialog, 2));
    }

    /**
     * The town chosen in the bottom sheet fills the town row.
     */
    @Override
    public void onSearchResult(String result) {
        try {
            // The row view is found by its DROP_MENU tag; the holder is only touched when the row
            // is on screen.
            NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder)
                    newContentRecycler.findContainingViewHolder(newContentRecycler.findViewWithTag(NewContent.ContentType.DROP_MENU));
            if (holder != null) {
                holder.setFormEdit(result);
                holder.resetInputError();
            }
        } catch (Exception ignored) {
            // A row that is not laid out is filled from the model below.
        }
        for (NewContent item : contentItems) {
            // The model is always updated, so a row bound later also shows the town.
            if (item.getContentType().equals(NewContent.ContentType.DROP_MENU)) item.setValue(result);
        }
        checkEnableConfirmBtn();
    }

    /**
     * The send button is enabled once title, text, dates and place are filled without errors.
     */
    public void checkEnableConfirmBtn() {
        // Starts true and is ANDed with each required row, so one empty value or non-empty error
        // turns it off. With the rows built here the checked indices are 2, 4, 6 and 10, and
        // actionIndex ends at 15.
        boolean enabled = true;
        int actionIndex = -1;
        for (int i = 0; i < contentItems.size(); i++) {
            NewContent item = contentItems.get(i);
            if (item.getContentType().equals(NewContent.ContentType.ACTION)) {
                actionIndex = i;
            } else if (isRequired(item)) {
                enabled &= !item.getValue().isEmpty() && item.getError().isEmpty();
            }
        }
        // Nothing is refreshed before the adapter exists or if the list has no action row.
        if (actionIndex >= 0 && getNewEventAdapter() != null) {
            getNewEventAdapter().setAction(enabled);
            // Posted: this can run from a text change while the list is laying out.
            newContentRecycler.post(new NewEventItemRefresher(this, actionIndex));
        }
    }

    /**
     * Title, text and place are matched by id, but the dates by type, because DATE is also the id
     * of the dividers, the town row and the action row.
     */
    public static boolean isRequired(NewContent item) {
        return item.getContentId().equals(NewContent.ContentId.TITLE)
                || item.getContentId().equals(NewContent.ContentId.DESCRIPTION)
                || item.getContentId().equals(NewContent.ContentId.POSITION)
                || item.getContentType().equals(NewContent.ContentType.CALENDAR);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {
        // Every empty required row gets its own message, not just the first; the chain ends on the
        // description message since that is the only other required row.
        boolean error = false;
        for (NewContent item : contentItems) {
            if (isRequired(item) && item.getValue().isEmpty()) {
                int message = item.getContentId().equals(NewContent.ContentId.TITLE) ? R.string.new_content_title_missing
                        : item.getContentId().equals(NewContent.ContentId.POSITION) ? R.string.new_content_location_missing
                        : item.getContentType().equals(NewContent.ContentType.CALENDAR) ? R.string.new_event_date_missing
                        : R.string.new_content_desc_missing;
                item.setError(getString(message));
                error = true;
            }
        }
        if (error) {
            // All rows are redrawn so the new errors show, and nothing is sent.
            getNewEventAdapter().notifyDataSetChanged();
            return;
        }

        // The upload is marked as in progress before the request starts.
        if (getContext() != null && session != null) {
            session.saveUploadNewContentInProgress(true, getContext());
        }
        Intent service = new Intent(getContext(), NewEventUploadFragment.class);
        service.putParcelableArrayListExtra("media", getNewMediaList());

        HashMap<String, String> params = new HashMap<>();
        String town = "";
        // INPUT occurs only as the title row and DESCRIPTION only as the text row, so each key is
        // put once.
        for (NewContent item : contentItems) {
            switch (item.getContentType()) {
                case INPUT:
                    params.put("title", item.getValue());
                    break;
                case DESCRIPTION:
                    params.put("description", item.getValue());
                    break;
                case CALENDAR:
                    putDates(params, item.getValue());
                    break;
                // The town is only kept here and applied after the loop, once the place row has
                // had its chance to set address_city.
                case DROP_MENU:
                    town = item.getValue();
                    break;
                case POSITION:
                    NewDiscussionUploadFragment.putAddress(params, item.getValue(), coordinates);
                    break;
                case SWITCH:
                    // "true" when free, else the price typed.
                    if (item.getValue().equalsIgnoreCase("true")) {
                        params.put("free", "1");
                    } else {
                        params.put("free", "0");
                        // "false" means not free with no price typed, so price is sent empty.
                        params.put("price", item.getValue().equalsIgnoreCase("false") ? "" : item.getValue());
                    }
                    break;
                default:
                    break;
            }
        }
        // The town fills address_city only when it is missing or empty: a place with no city plus
        // a chosen town sends the town, while a non-empty city from the place row wins.
        if (!town.isEmpty() && (params.get("address_city") == null || params.get("address_city").isEmpty())) {
            params.put("address_city", town);
        }
        uploadNewContent(params, service, UploadType.EVENT);
    }

    /**
     * The calendar row holds "dd/MM/yyyy" or "dd/MM/yyyy - dd/MM/yyyy"; the server takes
     * yyyy-MM-dd.
     */
    public static void putDates(HashMap<String, String> params, String value) {
        // A single date has no separator, so dates has one element and both keys come from it; for
        // a range the first and last parts are used.
        String[] dates = value.split(" - ");
        SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The shown format uses the device locale like the picker text, the sent one uses
        // Locale.ROOT so the digits are always ASCII.
        SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            params.put("date_from", sent.format(shown.parse(dates[0].trim())));
            params.put("date_to", sent.format(shown.parse(dates[dates.length - 1].trim())));
        } catch (ParseException | NullPointerException e) {
            // If either part fails to parse, both keys get the raw row text instead.
            params.put("date_from", value);
            params.put("date_to", value);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError formError) {
        // With no error object the rows and their current errors stay as they are.
        if (formError == null) return;
        for (NewContent item : contentItems) {
            switch (item.getContentId()) {
                case TITLE:
                    NewDiscussionUploadFragment.setError(item, formError.getTitle());
                    break;
                case DESCRIPTION:
                    NewDiscussionUploadFragment.setError(item, formError.getDescription());
                    break;
                case MEDIA:
                    NewDiscussionUploadFragment.setError(item, formError.getMedia());
                    break;
                case PRICE:
                    NewDiscussionUploadFragment.setError(item, formError.getPrice());
                    break;
                case POSITION:
                    // The four address errors all go to the single place row, in this order.
                    NewDiscussionUploadFragment.setError(item, formError.getStreetName());
                    NewDiscussionUploadFragment.setError(item, formError.getStreetNumber());
                    NewDiscussionUploadFragment.setError(item, formError.getCity());
                    NewDiscussionUploadFragment.setError(item, formError.getProvince());
                    break;
                default:
                    break;
            }
        }
        // A full redraw, since errors may land on any row.
        getNewEventAdapter().notifyDataSetChanged();
    }

    public void setCoordinates(LatLng latLng) {
        coordinates = latLng;
    }
}
