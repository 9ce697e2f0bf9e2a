/*
 * Feeds a RecyclerView with the rows of a new-event form, one row per NewContent item.
 * getItemViewType maps each item's content type to a row kind, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it from the item at that position. The action row is
 * the exception: it is drawn from the adapter-wide actionEnabled flag. Holders keep the bound
 * NewContent and write errors, and in some rows values, back into it, so the list items carry form
 * state across rebinds. Keyboard, text, media-adapter and click requests leave through the
 * NewEventFormListener handed to each holder; it must be non-null, because several holders call it
 * while being built or bound.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.ui.listeners.SecondaryClickDispatcher;

import java.util.ArrayList;

import app.listeners.ActionClickListener;
import app.listeners.ArticleClickListener;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.listeners.DispatchClickListener2;
import app.listeners.EventClickListener;
import app.listeners.FeedItemClickListener;
import app.listeners.CheckedChangeListener;
import app.listeners.MapMarkerCallback;
import app.listeners.MapSetupCallback;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.NavigationClickListener2;
import app.listeners.SelectionClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.ViewHelper;
import app.listeners.WizardClickListener;

/**
 * {@link RecyclerView.Adapter} che gestisce il modello dati e crea RecyclerView.ViewHolder che
 * corrispondono agli elementi della nuova creazione contenuto.
 */
public class NewEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the three switches must agree. Code 0 is the fallback for any content
     * type without a row of its own, and onCreateViewHolder builds a divider row for it.
     */
    private static final int ITEM_CONTENT_EMPTY = 0;
    private static final int ITEM_CONTENT_FORM = 1;
    private static final int ITEM_CONTENT_DESC = 2;
    private static final int ITEM_CONTENT_DIV = 3;
    private static final int ITEM_CONTENT_CALENDAR = 4;
    private static final int ITEM_CONTENT_MAP = 5;
    private static final int ITEM_CONTENT_MEDIA = 6;
    private static final int ITEM_CONTENT_LABEL = 7;
    private static final int ITEM_CONTENT_SWITCH = 8;
    private static final int ITEM_CONTENT_ACTION = 9;


    /**
     * Callbacks the row holders use to reach the screen that owns the form. onTextChange receives
     * each editable field together with the id of the item it edits. onContentMediaAdapter is
     * asked once per media holder, when it is created, and its result becomes that row's inner
     * adapter.
     */
    public interface NewEventFormListener {

        void onShowKeyboard();

        void onHideKeyboard();

        void onItemSelected(NewContent.ContentType contentType);

        void onTextChange(EditText editText, NewContent.ContentId contentId);

        NewContentMediaAdapter onContentMediaAdapter();

        void sendData();
    }


    /**
     * The constructor and setData copy the caller's items into this list, so later adds or removes
     * on the caller's list are not seen here. The NewContent objects themselves are the same ones,
     * and the holders change their errors and values in place.
     */
    public final ArrayList<NewContent> contents = new ArrayList<>();

    public final NewEventFormListener listener;

    /**
     * setAction only stores this flag; the action row shows the new state the next time
     * onBindViewHolder runs for it.
     */
    public boolean actionEnabled;


    /**
     * Clears and fills contents from the given list. The listener passed here is the one given to
     * every holder this adapter creates.
     */
    public NewEventAdapter(ArrayList<NewContent> contents, NewEventFormListener listener) {
        this.contents.clear();
        this.contents.addAll(contents);
        this.notifyItemRangeChanged(0, contents.size());
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * INPUT and DROP_MENU share one row kind because ContentFormHolder.bind tells them apart by
     * the type it stores in the item view's tag. Example: an item of type POSITION yields 5, so
     * onCreateViewHolder builds a ContentMapHolder for it.
     */
    @Override
    public int getItemViewType(int position) {

        switch (contents.get(position).getContentType()) {

            case INPUT:
            case DROP_MENU:

                return ITEM_CONTENT_FORM;

            case MEDIA:

                return ITEM_CONTENT_MEDIA;

            case POP_UP:

                return ITEM_CONTENT_LABEL;

            case SWITCH:

                return ITEM_CONTENT_SWITCH;

            case POSITION:

                return ITEM_CONTENT_MAP;

            case CALENDAR:

                return ITEM_CONTENT_CALENDAR;

            case DIV:

                return ITEM_CONTENT_DIV;

            case DESCRIPTION:

                return ITEM_CONTENT_DESC;

            case ACTION:

                return ITEM_CONTENT_ACTION;

            default:

                return ITEM_CONTENT_EMPTY;
        }
    }

    /**
     * Dispatches on the holder's own view type rather than re-reading the item, so each cast
     * matches the class that onCreateViewHolder built for that code. When contents is empty,
     * nothing is bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (!contents.isEmpty()) {

            switch (holder.getItemViewType()) {

                case ITEM_CONTENT_FORM:

                    // Form, media, calendar and description rows are marked not recyclable, so
                    // RecyclerView does not reuse their views for other positions while they keep
                    // their watchers and listener state.
                    holder.setIsRecyclable(false);

                    ((ContentFormHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_MEDIA:

                    holder.setIsRecyclable(false);

                    ((ContentMediaHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_LABEL:

                    ((ContentLabelHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_SWITCH:

                    ((ContentSwitchHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_MAP:

                    ((ContentMapHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_CALENDAR:

                    holder.setIsRecyclable(false);

                    ((ContentCalendarHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_DESC:

                    holder.setIsRecyclable(false);

                    ((ContentDescHolder) holder).bind(contents.get(position));

                    break;

                case ITEM_CONTENT_ACTION:

                    ((ContentActionHolder) holder).bind(actionEnabled);

                    break;

                // Divider rows and unknown kinds have nothing to bind.
                case ITEM_CONTENT_DIV:
                default:

                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each holder inflates its own layout and wires its fixed click targets once, here;
        // binding later only refreshes content. Any code not listed, including ITEM_CONTENT_EMPTY,
        // gets a divider row.
        switch (viewType) {

            case ITEM_CONTENT_FORM:

                return new ContentFormHolder(parent, listener);

            case ITEM_CONTENT_MEDIA:

                return new ContentMediaHolder(parent, listener);

            case ITEM_CONTENT_LABEL:

                return new ContentLabelHolder(parent, listener);

            case ITEM_CONTENT_SWITCH:

                return new ContentSwitchHolder(parent, listener);

            case ITEM_CONTENT_MAP:

                return new ContentMapHolder(parent, listener);

            case ITEM_CONTENT_CALENDAR:

                return new ContentCalendarHolder(parent, listener);

            case ITEM_CONTENT_DESC:

                return new ContentDescHolder(parent, listener);

            case ITEM_CONTENT_ACTION:

                return new ContentActionHolder(parent, listener);

            case ITEM_CONTENT_DIV:
            default:

                return new ContentDividerHolder(parent);
        }
    }


    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * Replaces the whole list and reports the whole list as changed.
     */
    public void setData(ArrayList<NewContent> contents) {
        this.contents.clear();
        this.contents.addAll(contents);
        // The full change notification rebinds every visible row, including the action row, which
        // is why a changed actionEnabled shows after setData.
        this.notifyDataSetChanged();
    }


    /**
     * Row for INPUT and DROP_MENU items: a title, a text field, an error line and a side button.
     * The bound item is kept in content so that the error watcher and resetInputError can clear
     * the error stored in it.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public NewContent content;

        public final QualeBexTextView titleView;

        public final EditText formInput;

        public final QualeBexTextView errorView;

        public final AppCompatImageView formButton;

        public final NewEventFormListener listener;

        public ContentFormHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_form, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.formInput = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.formButton = itemView.findViewById(R.id.new_content_form_btn);
            this.listener = listener;
        }

        public void bind(NewContent data) {

            this.content = data;

            itemView.setTag(content.getContentType());

            // The field and the item id go to the listener on every bind, before the stored text
            // is loaded below.
            listener.onTextChange(formInput, content.getContentId());

            titleView.setText(content.getTitle());

            formInput.setHint(content.getDescription());

            // The watcher of an earlier bind is taken off first, so this text keeps the stored error.
            formInput.removeTextChangedListener(errorListener);

            formInput.setText(content.getValue());

            formButton.setImageDrawable(content.getIcon());

            // A DROP_MENU field takes no focus and opens no keyboard because of TYPE_NULL. Taps on
            // the field and on the button go to click listeners instead, and the error watcher is
            // not attached for this kind.
            if (itemView.getTag().equals(NewContent.ContentType.DROP_MENU)) {

                formInput.setFocusable(false);

                formInput.setFocusableInTouchMode(false);

                formInput.setClickable(false);

                formInput.setInputType(InputType.TYPE_NULL);

                formInput.setOnClickListener(new NavigationClickListener2(this, 1));

                formButton.setOnClickListener(new DialogClickListener2(this, 1));

            } else {

                // Editable rows get sentence capitalisation. The watcher is attached only after
                // setText above, so loading the stored value does not clear the stored error.
                formInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                formInput.addTextChangedListener(errorListener);

                formButton.setOnClickListener(new DispatchClickListener2(this, 1));
            }

            // An empty stored error hides the error line and writes "" back into the item; any
            // other value is shown. Example: an item bound with error "Required" keeps showing it
            // until the user types something non-empty. getError must not return null here.
            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }


        // ERROR LISTENER
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clears the error, both on screen and in the item, only when the new text is
            // non-empty. Emptying the field leaves the error state as it is.
            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().isEmpty()) {

                    errorView.setText("");

                    content.setError("");

                    errorView.setVisibility(View.GONE);
                }
            }
        };


        /**
         * Lets a click handler push a chosen value into the field. It reads the tag that bind
         * sets, so bind must have run first. DROP_MENU rows strip every hyphen, e.g. "a-b-c" is
         * shown as "abc"; other rows show the value as given, and there the attached watcher
         * clears the error if the value is non-empty. The item's value is not updated here.
         */
        public void setFormEdit(String value) {
            if (itemView.getTag().equals(NewContent.ContentType.DROP_MENU)) {

                formInput.setText(value.replaceAll("-", ""));

            } else {

                formInput.setText(value);
            }
        }

        /**
         * Shows the message without storing it in content, so only an error already stored in the
         * item survives a rebind.
         */
        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        /**
         * Unlike setInputError, this also writes "" into the bound item, so content must already
         * be set; bind assigns it before calling this.
         */
        public void resetInputError() {

            errorView.setText("");

            content.setError("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Row pairing a price field with a free-event switch. The stored value does double duty: the
     * text "true" or "false", in any case, is the switch state, and anything else is taken as a
     * price.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public NewContent content;

        public final QualeBexTextView priceTitle;

        public final EditText priceInput;

        public final SwitchCompat freeEvent;

        public final QualeBexTextView errorView;

        public final NewEventFormListener listener;

        public ContentSwitchHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_switch, parent, false));

            this.priceTitle = itemView.findViewById(R.id.new_content_switch_price_title);
            this.priceInput = itemView.findViewById(R.id.new_content_switch_price);
            this.freeEvent = itemView.findViewById(R.id.new_content_switch);
            this.errorView = itemView.findViewById(R.id.new_content_switch_error);
            this.listener = listener;
        }

        public void bind(NewContent data) {

            this.content = data;

            itemView.setTag(content.getContentType());

            priceTitle.setText(content.getTitle());

            priceInput.setHint(content.getDescription());

            // Example: a value of "TRUE" checks the switch and leaves the price text untouched. A
            // value of "12" fills the price field, unchecks the switch and registers the field
            // with the listener.
            if (content.getValue().equalsIgnoreCase("true") || content.getValue().equalsIgnoreCase("false")) {

                try {

                    freeEvent.setChecked(Boolean.parseBoolean(content.getValue()));

                    priceInput.setHint(priceInput.getHint());

                } catch (Exception defaultCatch) {

                    priceInput.setText(content.getValue());

                    freeEvent.setChecked(false);
                }

            } else {

                priceInput.setText(content.getValue());

                freeEvent.setChecked(false);

                listener.onTextChange(priceInput, content.getContentId());
            }

            // A new checked-change listener is built on every bind, so it always carries the item
            // bound last.
            freeEvent.setOnCheckedChangeListener(new CheckedChangeListener(this, data));

            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }


        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().isEmpty()) {

                    errorView.setText("");

                    content.setError("");

                    errorView.setVisibility(View.GONE);
                }
            }
        };


        /**
         * The switch row only shows errors; unlike the form row, resetInputError here does not
         * clear the error stored in the item.
         */
        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        public void resetInputError() {

            errorView.setText("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Read-only row that shows the item's value as text, with taps sent to
     * NavigationClickListener.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public NewContent content;

        public final QualeBexTextView descView;

        public final QualeBexTextView errorView;

        public final NewEventFormListener listener;

        public ContentLabelHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_label, parent, false));

            this.descView = itemView.findViewById(R.id.new_content_label_desc);
            this.errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(NewContent data) {

            this.content = data;

            itemView.setTag(content.getContentType());

            descView.setText(content.getValue());

            descView.setOnClickListener(new NavigationClickListener(this, 0));

            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }

        /**
         * Writes the chosen text both to the view and into the item, so it survives a rebind.
         */
        public void setFormEdit(String value) {
            descView.setText(value);
            content.setValue(value);
        }

        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        public void resetInputError() {

            errorView.setText("");

            content.setError("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Row hosting a horizontal inner list of media. It keeps no NewContent: the adapter the
     * listener returns when the holder is created stays installed for the holder's life, and bind
     * only refreshes the title and error.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public final QualeBexTextView titleView;

        public final QualeBexTextView editView;

        public final QualeBexTextView errorView;

        public ContentMediaHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_media, parent, false));

            RecyclerView recycler = itemView.findViewById(R.id.new_content_media_recycler);
            titleView = itemView.findViewById(R.id.new_content_media_title);
            editView = itemView.findViewById(R.id.new_content_media_edit);
            errorView = itemView.findViewById(R.id.new_content_media_error);

            // The tag is set once here, because bind never sets it.
            itemView.setTag(NewContent.ContentType.MEDIA);

            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            final NewContentMediaAdapter mediaAdapter = listener.onContentMediaAdapter();

            recycler.setAdapter(mediaAdapter);

            // RecyclerTouchHelper wraps the same adapter, and ItemTouchHelper attaches it to the
            // inner list, so touch gestures there act on that adapter.
            RecyclerTouchHelper itemTouchHelper = new RecyclerTouchHelper(mediaAdapter);

            new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(recycler);

            itemView.setOnClickListener(new SelectionClickListener(listener, 0));
        }

        public void bind(NewContent data) {

            titleView.setText(data.getTitle());

            // The error line is hidden first, and the branch below shows it again when the item
            // carries an error.
            errorView.setVisibility(View.GONE);

            if (data.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(data.getError());
            }
        }

        /**
         * True shows the done label, false the edit label.
         */
        public void onEditBtnAction(boolean isEditActionDone) {
            editView.setText(isEditActionDone ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        public void onShowEditBtn(boolean show) {
            editView.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        public void resetInputError() {

            errorView.setText("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Row for a position that switches between an address form, shown while the item's value is
     * empty, and a map card with the chosen address. Its MapView is created and started once, at
     * construction, and map work goes through callbacks that receive this holder.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public NewContent content;

        public final View formContainer;

        public final View mapContainer;

        public final EditText formInput;

        public final AppCompatImageView formButton;

        public final QualeBexTextView formTitle;

        public final QualeBexTextView mapTitle;

        public final QualeBexTextView mapAddress;

        public final QualeBexTextView errorView;

        public final MapView mapView;

        public final MarkerOptions markerOptions;

        public final NewEventFormListener listener;

        public ContentMapHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_map, parent, false));

            formContainer = itemView.findViewById(R.id.new_content_form_container);
            formTitle = itemView.findViewById(R.id.new_content_form_title);
            formInput = itemView.findViewById(R.id.new_content_form);
            formButton = itemView.findViewById(R.id.new_content_form_btn);
            formButton.setOnClickListener(new MultiClickListener(listener, 1));
            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            mapTitle = itemView.findViewById(R.id.new_content_map_title);
            mapAddress = itemView.findViewById(R.id.map_address);
            errorView = itemView.findViewById(R.id.new_content_error);

            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new DialogClickListener(this, 0));

            mapView = itemView.findViewById(R.id.map_view);
            // MapView needs its host to forward lifecycle calls; this holder calls onCreate, with
            // an empty Bundle, and onStart once, before requesting the map.
            mapView.onCreate(new Bundle());
            mapView.onStart();

            markerOptions = new MarkerOptions();

            mapView.getMapAsync(new MapMarkerCallback(this));

            // A new holder starts in form mode; bind corrects this from the item's value.
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            formButton.setVisibility(View.VISIBLE);

            this.listener = listener;
        }

        public void bind(NewContent data) {

            this.content = data;

            itemView.setTag(content.getContentType());

            listener.onTextChange(formInput, content.getContentId());

            formTitle.setText(content.getTitle());

            mapTitle.setText(content.getTitle());

            formInput.setHint(content.getDescription());

            formButton.setImageDrawable(content.getIcon());

            formInput.setFocusable(false);

            formInput.setFocusableInTouchMode(false);

            formInput.setClickable(false);

            // Hyphens are stripped from the shown text, as in the form row's DROP_MENU case; e.g.
            // "a-b" is shown as "ab".
            formInput.setText(content.getValue().replaceAll("-", ""));

            formInput.setInputType(InputType.TYPE_NULL);

            formInput.setOnClickListener(new SettingsClickListener(this, 0));

            formInput.removeTextChangedListener(errorListener);

            formInput.setOnClickListener(new ArticleClickListener(this, 0));

            // A non-empty value means a place was already chosen, so the map card replaces the
            // form and its button; an empty value brings the form back.
            if (!content.getValue().isEmpty()) {

                formContainer.setVisibility(View.GONE);

                mapContainer.setVisibility(View.VISIBLE);

                formButton.setVisibility(View.GONE);

            } else {

                formContainer.setVisibility(View.VISIBLE);

                mapContainer.setVisibility(View.GONE);

                formButton.setVisibility(View.VISIBLE);
            }

            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }


        // ERROR LISTENER
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().isEmpty()) {

                    errorView.setText("");

                    content.setError("");
                }
            }
        };


        /**
         * Called after a place is picked. A non-empty value is stored in the item, the address and
         * map card are shown, and MapSetupCallback is queued with the given coordinates. An empty
         * value clears the field and returns to the form without changing the stored value.
         */
        public void setFormEdit(String value, String address, LatLng latLng) {
            if (!value.isEmpty()) {

                mapAddress.setText(address);

                content.setValue(value);

                formContainer.setVisibility(View.GONE);

                mapContainer.setVisibility(View.VISIBLE);

                formButton.setVisibility(View.GONE);

                mapView.getMapAsync(new MapSetupCallback(this, latLng, 0));

            } else {

                formInput.setText("");

                formContainer.setVisibility(View.VISIBLE);

                mapContainer.setVisibility(View.GONE);

                formButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike the other rows, both error methods here also write to the item, and neither
         * changes the visibility of the error line.
         */
        public void setInputError(String error) {

            errorView.setText(error);

            content.setError(error);
        }

        public void resetInputError() {

            errorView.setText("");

            content.setError("");
        }
    }


    /**
     * Date row. Its field is registered with the listener under the fixed id DATE, and its click
     * listeners are wired, once, at construction. bind only refreshes the title, hint, value and
     * icon.
     */
    public static class ContentCalendarHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public NewContent content;

        public final QualeBexTextView titleView;

        public final EditText dateInput;

        public final QualeBexTextView errorView;

        public final AppCompatImageView calendarButton;

        public ContentCalendarHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_calendar, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_calendar_title);
            this.dateInput = itemView.findViewById(R.id.new_content_calendar);
            this.errorView = itemView.findViewById(R.id.new_content_calendar_error);
            this.calendarButton = itemView.findViewById(R.id.new_content_calendar_btn);

            // The tag and the fixed DATE registration are set here, because bind sets neither.
            itemView.setTag(NewContent.ContentType.CALENDAR);

            listener.onTextChange(dateInput, NewContent.ContentId.DATE);

            dateInput.setOnClickListener(new ActionClickListener(this, 1));

            calendarButton.setOnClickListener(new FeedItemClickListener(this, listener, 0));
        }

        public void bind(NewContent data) {

            this.content = data;

            titleView.setText(content.getTitle());

            dateInput.setHint(content.getDescription());

            dateInput.setText(content.getValue());

            calendarButton.setImageDrawable(content.getIcon());

            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }

        /**
         * Shows a picked date in the field without storing it in the item.
         */
        public void setFormEdit(String value) {
            dateInput.setText(value);
        }

        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        /**
         * Also clears the item's stored error, so content must be set, which bind does first.
         */
        public void resetInputError() {

            errorView.setText("");

            content.setError("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Description row. Its field is registered under the fixed id DESCRIPTION once, at
     * construction, and the error watcher attached there stays on across binds, except while bind
     * loads the stored text.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public NewContent content;

        public final QualeBexTextView titleView;

        public final EditText descInput;

        public final QualeBexTextView errorView;

        public ContentDescHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_desc, parent, false));

            CardView cardContainer = itemView.findViewById(R.id.new_content_desc_bkg);
            titleView = itemView.findViewById(R.id.new_content_desc_title);
            descInput = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);

            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            // Taps on the card and taps on the whole row go to two different click listeners, each
            // built with the form listener.
            cardContainer.setOnClickListener(new WizardClickListener(this, listener, 0));

            listener.onTextChange(descInput, NewContent.ContentId.DESCRIPTION);

            descInput.addTextChangedListener(errorListener);

            itemView.setOnClickListener(new SecondaryClickDispatcher(listener, 2));
        }

        public void bind(NewContent data) {

            this.content = data;

            titleView.setText(content.getTitle());

            descInput.setHint(content.getDescription());

            // The watcher stays off while the stored text is set, so the stored error stays.
            descInput.removeTextChangedListener(errorListener);
            descInput.setText(content.getValue());
            descInput.addTextChangedListener(errorListener);

            if (content.getError().isEmpty()) {

                resetInputError();

            } else {

                setInputError(content.getError());
            }
        }


        // ERROR LISTENER
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // As in the form row, only non-empty text clears the error on screen and in the
                // item.
                if (!s.toString().isEmpty()) {

                    errorView.setText("");

                    content.setError("");

                    errorView.setVisibility(View.GONE);
                }
            }
        };


        public void setInputError(String error) {

            errorView.setVisibility(View.VISIBLE);

            errorView.setText(error);
        }

        /**
         * Hides the error without clearing the item's stored error.
         */
        public void resetInputError() {

            errorView.setText("");

            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Fixed divider row that binds no data.
     */
    public static class ContentDividerHolder extends RecyclerView.ViewHolder {

        public ContentDividerHolder(@NonNull ViewGroup parent) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }


    /**
     * Confirm button row. Its click listener is set once, at construction; bind changes only the
     * text colour and the background and never touches that listener.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public static final int defaultCode = 0;

        public final QualeBexTextView confirmButton;

        public final LinearLayout confirmContainer;

        public ContentActionHolder(@NonNull ViewGroup parent, NewEventFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_action, parent, false));

            this.confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            this.confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);

            confirmContainer.setOnClickListener(new EventClickListener(listener, 1));
        }


        public void bind(boolean actionEnabled) {

            // True selects the active colour and drawable, false the deactivated pair.
            if (actionEnabled) {

                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));

            } else {

                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
            }
        }
    }
}
