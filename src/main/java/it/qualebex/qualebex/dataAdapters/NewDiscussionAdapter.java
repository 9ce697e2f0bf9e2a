/*
 * Renders the new-discussion form from a list of NewContent rows. Each row's ContentType picks a
 * view type and holder, and the holder shows the row's title, value and error, then writes edits
 * and errors back into that same NewContent object. The owning screen gets field references, taps
 * and the media adapter through NewDiscussionFormListener. Rows with text fields or the media
 * strip are marked non-recyclable on bind, so each keeps its own views and watchers. The send
 * row's look follows actionEnabled, changed by setAction and applied on the next bind of that row.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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

import java.util.ArrayList;

import app.listeners.ChannelClickListener;
import app.listeners.ContentMapReadyCallback;
import app.listeners.FeedClickListener;
import app.listeners.MapCameraReadyCallback;
import app.listeners.MultiActionClickListener2;
import app.listeners.SettingsClickListener2;
import app.listeners.ViewActionClickListener;
import app.listeners.ViewHelper;
import app.ui.listeners.ButtonClickDispatcher;
import app.ui.listeners.ClickActionDispatcher;
import app.ui.listeners.RowClickDispatcher;
import app.ui.listeners.ViewClickDispatcher;

/**
 * Form adapter of a new discussion. INPUT and DROP_MENU rows share the form holder (the drop menu
 * is read-only and opens a chooser), POP_UP is a label, POSITION a map, DESCRIPTION a multi-line
 * field, MEDIA the media strip and ACTION the send button.
 */
public class NewDiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType. ITEM_CONTENT_DIV is also the fallback for any
     * content type not matched there.
     */
    public static final int ITEM_CONTENT_DIV = 0;
    public static final int ITEM_CONTENT_FORM = 1;
    public static final int ITEM_CONTENT_DESC = 2;
    public static final int ITEM_CONTENT_MAP = 3;
    public static final int ITEM_CONTENT_MEDIA = 4;
    public static final int ITEM_CONTENT_LABEL = 5;
    public static final int ITEM_CONTENT_ACTION = 6;

    /**
     * Callbacks from the form rows to the screen that owns the form.
     */
    public interface NewDiscussionFormListener {
        void onItemSelected(NewContent.ContentType contentType);

        void onShowKeyboard();

        void sendData();

        /**
         * Given the EditText of an INPUT row on every bind, and the description field once when
         * its holder is made, so the screen may receive the same field more than once.
         */
        void onTextChange(EditText editText, NewContent.ContentType contentType);

        /**
         * Called once for each media holder made. The adapter returned is shown in the strip and
         * also drives its drag reordering.
         */
        NewContentMediaAdapter onContentMediaAdapter();
    }

    /**
     * The adapter's own copy of the row list; the NewContent objects in it are shared with the
     * caller.
     */
    public final ArrayList<NewContent> contents = new ArrayList<>();
    public final NewDiscussionFormListener listener;
    /**
     * Read when the send row is bound; false until setAction is called.
     */
    public boolean actionEnabled;

    /**
     * The list is copied; the NewContent rows themselves are shared and the holders write values
     * and errors into them.
     */
    public NewDiscussionAdapter(ArrayList<NewContent> contents, NewDiscussionFormListener listener) {
        this.contents.addAll(contents);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // INPUT and DROP_MENU share one view type, and ContentFormHolder.bind tells them apart by
        // the row's type.
        switch (contents.get(position).getContentType()) {
            case INPUT:
            case DROP_MENU:
                return ITEM_CONTENT_FORM;
            case DESCRIPTION:
                return ITEM_CONTENT_DESC;
            case POSITION:
                return ITEM_CONTENT_MAP;
            case MEDIA:
                return ITEM_CONTENT_MEDIA;
            case POP_UP:
                return ITEM_CONTENT_LABEL;
            case ACTION:
                return ITEM_CONTENT_ACTION;
            default:
                return ITEM_CONTENT_DIV;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder except the divider gets the listener. An unknown view type falls back to a
        // divider.
        switch (viewType) {
            case ITEM_CONTENT_FORM:
                return new ContentFormHolder(parent, listener);
            case ITEM_CONTENT_DESC:
                return new ContentDescHolder(parent, listener);
            case ITEM_CONTENT_MAP:
                return new ContentMapHolder(parent, listener);
            case ITEM_CONTENT_MEDIA:
                return new ContentMediaHolder(parent, listener);
            case ITEM_CONTENT_LABEL:
                return new ContentLabelHolder(parent, listener);
            case ITEM_CONTENT_ACTION:
                return new ContentActionHolder(parent, listener);
            default:
                return new ContentDividerHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns early when there are no rows; otherwise the position must index into contents.
        if (contents.isEmpty()) return;

        NewContent content = contents.get(position);
        switch (holder.getItemViewType()) {
            case ITEM_CONTENT_FORM:
                // Form, description and media rows keep their fields and watchers: never recycled.
                holder.setIsRecyclable(false);
                ((ContentFormHolder) holder).bind(content);
                break;
            case ITEM_CONTENT_DESC:
                holder.setIsRecyclable(false);
                ((ContentDescHolder) holder).bind(content);
                break;
            // Map and label rows stay recyclable. Their bind resets visibilities, text, errors and
            // click handlers from the row, so a reused holder shows the new row correctly.
            case ITEM_CONTENT_MAP:
                ((ContentMapHolder) holder).bind(content);
                break;
            case ITEM_CONTENT_MEDIA:
                holder.setIsRecyclable(false);
                ((ContentMediaHolder) holder).bind(content);
                break;
            case ITEM_CONTENT_LABEL:
                ((ContentLabelHolder) holder).bind(content);
                break;
            case ITEM_CONTENT_ACTION:
                ((ContentActionHolder) holder).bind(actionEnabled);
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the flag; the send row shows it when it is bound again.
     */
    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * Clears the error shown under a field once something is typed in it.
     */
    public static TextWatcher errorWatcher(final QualeBexTextView errorView, final NewContent[] content) {
        // The row is read through a one-slot array, so a holder can change or empty the row the
        // watcher acts on without making a new watcher; an empty slot turns the clearing off.
        // Example: a row with error "Required" gets "a" typed, so the error view empties and hides
        // and the row's error becomes "".
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the error. Deleting all the text leaves the view as
                // it is and does not bring the error back.
                if (!s.toString().isEmpty() && content[0] != null) {
                    errorView.setText("");
                    content[0].setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Single-line field. An INPUT row takes text; a DROP_MENU row is read-only and a tap on it, or
     * on its button, asks the screen for a choice.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView titleView;
        public final EditText inputField;
        public final QualeBexTextView errorView;
        public final AppCompatImageView formButton;
        public final NewDiscussionFormListener listener;
        /**
         * A slot shared with errorListener and filled on bind, so the one watcher always acts on
         * the row now bound.
         */
        public final NewContent[] bound = new NewContent[1];
        public final TextWatcher errorListener;
        /**
         * Set by bind; setFormEdit and resetInputError read it, so they need bind to have run
         * first.
         */
        public NewContent content;

        public ContentFormHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_form, parent, false));
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.inputField = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.formButton = itemView.findViewById(R.id.new_content_form_btn);
            this.listener = listener;
            this.errorListener = errorWatcher(errorView, bound);
        }

        public void bind(NewContent data) {
            content = data;
            bound[0] = data;
            // The tag is set on each bind because one form holder class serves both INPUT and
            // DROP_MENU rows.
            itemView.setTag(content.getContentType());
            titleView.setText(content.getTitle());
            inputField.setHint(content.getDescription());
            formButton.setImageDrawable(content.getIcon());

            if (content.getContentType().equals(NewContent.ContentType.DROP_MENU)) {
                // Not focusable and with TYPE_NULL, so no keyboard opens and the text can't be
                // typed; the value changes only through setFormEdit. This branch attaches no error
                // watcher and undoes nothing the INPUT branch sets. That holds because form
                // holders are marked non-recyclable and keep one row.
                inputField.setFocusable(false);
                inputField.setFocusableInTouchMode(false);
                inputField.setInputType(InputType.TYPE_NULL);
                inputField.setText(content.getValue());
                // The field and the button share one handler with code 0, so both lead to the same
                // chooser.
                inputField.setOnClickListener(new MultiActionClickListener2(this, 0));
                formButton.setOnClickListener(new MultiActionClickListener2(this, 0));
            } else {
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // The watcher is taken off while the stored value is put back, so restoring text
                // does not clear the row's stored error. Removing it first also keeps a single
                // watcher attached when the row is bound again.
                inputField.removeTextChangedListener(errorListener);
                inputField.setText(content.getValue());
                inputField.addTextChangedListener(errorListener);
                // Hands the field to the screen on every bind, after the watcher is in place.
                listener.onTextChange(inputField, content.getContentType());
            }

            // The stored error decides what shows: empty hides the error view, otherwise its text
            // is shown.
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Shows the value and stores it in the row.
         */
        public void setFormEdit(String value) {
            inputField.setText(value);
            // In an INPUT row the watcher fires on the setText above and, for a non-empty value,
            // clears any error. A DROP_MENU row has no watcher, so its error stays shown until
            // rebound or reset.
            content.setValue(value);
        }

        /**
         * Only the view changes; the row's stored error is left as it is.
         */
        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public void resetInputError() {
            errorView.setText("");
            // Also clears the stored error, so it does not come back on the next bind.
            content.setError("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Multi-line description field, tagged DESCRIPTION. A tap on its card focuses it and opens the
     * keyboard.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public static final int initialValue = 0;

        public final QualeBexTextView titleView;
        public final EditText descriptionInput;
        public final QualeBexTextView errorView;
        /**
         * The slot read by this holder's watcher; bind empties it while restoring the text.
         */
        public final NewContent[] bound = new NewContent[1];
        public NewContent content;

        public ContentDescHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_desc, parent, false));
            titleView = itemView.findViewById(R.id.new_content_desc_title);
            descriptionInput = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);

            // The tag is set once, since this holder only serves DESCRIPTION rows.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);
            // The card background and the whole row get separate handlers, with codes 0 and 1.
            itemView.findViewById(R.id.new_content_desc_bkg).setOnClickListener(new ChannelClickListener(this, listener, 0));
            itemView.setOnClickListener(new ViewClickDispatcher(listener, 1));

            // The field reaches the screen once, when the holder is made, not on each bind as for
            // form rows.
            listener.onTextChange(descriptionInput, NewContent.ContentType.DESCRIPTION);
            descriptionInput.addTextChangedListener(errorWatcher(errorView, bound));
        }

        public void bind(NewContent data) {
            content = data;
            // Emptying the slot makes the watcher ignore the setText below, so putting the stored
            // value back keeps the row's stored error. The slot is filled again right after.
            bound[0] = null;
            titleView.setText(content.getTitle());
            descriptionInput.setHint(content.getDescription());
            descriptionInput.setText(content.getValue());
            bound[0] = data;

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Unlike the form holder, this keeps the stored error; only typing, through the watcher,
         * clears it.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Where the discussion is: an address field (a tap opens the place picker, the button takes
     * the GPS position) that turns into a map with the address once a place is set.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;
        public static final int DEFAULT_TYPE = 0;

        public final View formLayout;
        public final View mapLayout;
        public final QualeBexTextView titleView;
        public final EditText input;
        public final AppCompatImageView actionButton;
        public final View positionButton;
        public final QualeBexTextView mapTitleView;
        public final QualeBexTextView addressView;
        public final QualeBexTextView errorView;
        public final MapView mapView;
        public final MarkerOptions markerOptions;
        public final NewDiscussionFormListener listener;
        /**
         * The row bound last. setFormEdit and the error methods write into it, so they need bind
         * to have run first.
         */
        public NewContent inputValue;

        public ContentMapHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_map, parent, false));
            this.listener = listener;

            formLayout = itemView.findViewById(R.id.new_content_form_container);
            titleView = itemView.findViewById(R.id.new_content_form_title);
            input = itemView.findViewById(R.id.new_content_form);
            actionButton = itemView.findViewById(R.id.new_content_form_btn);
            // The side button reports to the screen with code 1.
            actionButton.setOnClickListener(new ButtonClickDispatcher(listener, 1));
            mapLayout = itemView.findViewById(R.id.new_content_map_container);
            mapTitleView = itemView.findViewById(R.id.new_content_map_title);
            addressView = itemView.findViewById(R.id.map_address);
            errorView = itemView.findViewById(R.id.new_content_error);
            positionButton = itemView.findViewById(R.id.map_address_close_btn_container);
            positionButton.setOnClickListener(new ViewActionClickListener(this, 0));

            mapView = itemView.findViewById(R.id.map_view);
            // A list row keeps no map state: the map gets an empty Bundle before getMapAsync.
            mapView.onCreate(new Bundle());
            mapView.onStart();
            markerOptions = new MarkerOptions();
            mapView.getMapAsync(new ContentMapReadyCallback(this));

            // The starting state matches an empty value: field and button shown, map hidden. bind
            // sets all three again from the row.
            formLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }

        public void bind(NewContent data) {
            inputValue = data;
            itemView.setTag(data.getContentType());
            titleView.setText(data.getTitle());
            mapTitleView.setText(data.getTitle());
            input.setHint(data.getDescription());
            actionButton.setImageDrawable(data.getIcon());

            // Read-only: a tap opens the place picker.
            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            input.setInputType(InputType.TYPE_NULL);
            // Dashes are removed from the shown text only, so "a-b" shows "ab" while the stored
            // value keeps them.
            input.setText(data.getValue().replaceAll("-", ""));
            input.setOnClickListener(new RowClickDispatcher(this, 1));

            // A non-empty value means a place is set: the map shows and the field and button hide.
            // Because this holder is recycled, every bind sets all three visibilities from the
            // value.
            boolean placed = !data.getValue().isEmpty();
            formLayout.setVisibility(placed ? View.GONE : View.VISIBLE);
            mapLayout.setVisibility(placed ? View.VISIBLE : View.GONE);
            actionButton.setVisibility(placed ? View.GONE : View.VISIBLE);

            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        /**
         * A non-empty value is stored and shown as the address on the map, with the pin at
         * latLng. An empty one clears the field and shows it again.
         */
        public void setFormEdit(String value, String address, @Nullable LatLng latLng) {
            // value must not be null. The address goes to addressView only; the field itself is
            // not updated in this branch.
            if (!value.isEmpty()) {
                addressView.setText(address);
                inputValue.setValue(value);
                formLayout.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                if (latLng != null) {
                    // The camera is moved in a second map callback, once the map is ready. With a
                    // null latLng the map keeps its current view.
                    mapView.getMapAsync(new MapCameraReadyCallback(this, latLng));
                }
            } else {
                // Only the field and the views are reset; the row's stored value is not cleared
                // here.
                input.setText("");
                formLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
            }
        }

        public void setInputError(String error) {
            // This holder changes only the error view's text, never its visibility. The error is
            // also stored in the row, so it shows again on the next bind.
            errorView.setText(error);
            inputValue.setError(error);
        }

        public void resetInputError() {
            errorView.setText("");
            inputValue.setError("");
        }
    }

    /**
     * Media strip: the picked photos and videos, reordered by dragging. A tap switches editing.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView titleView;
        public final QualeBexTextView editView;
        public final QualeBexTextView errorView;

        public ContentMediaHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_media, parent, false));
            titleView = itemView.findViewById(R.id.new_content_media_title);
            editView = itemView.findViewById(R.id.new_content_media_edit);
            errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);

            RecyclerView recycler = itemView.findViewById(R.id.new_content_media_recycler);
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The screen supplies the adapter once per holder; because the holder is not recycled
            // after bind, the strip keeps that adapter.
            NewContentMediaAdapter mediaAdapter = listener.onContentMediaAdapter();
            recycler.setAdapter(mediaAdapter);
            // Drag reordering works on the same adapter through RecyclerTouchHelper.
            new ItemTouchHelper(new RecyclerTouchHelper(mediaAdapter)).attachToRecyclerView(recycler);

            itemView.setOnClickListener(new FeedClickListener(listener, 0));
        }

        /**
         * Only the title and error come from the row; the media themselves live in the adapter
         * supplied by the screen.
         */
        public void bind(NewContent data) {
            titleView.setText(data.getTitle());
            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        /**
         * The label reads "done" while editing and "edit" otherwise.
         */
        public void onEditBtnAction(boolean isEditing) {
            editView.setText(isEditing ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        /**
         * The edit label is hidden while there is nothing to edit.
         */
        public void onShowEditBtn(boolean empty) {
            editView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public void resetInputError() {
            // Unlike the form and label holders, the stored error in the row is kept here.
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Tappable label with the row's value, for the POP_UP (visibility) row.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView descView;
        public final QualeBexTextView errorView;
        public final NewDiscussionFormListener listener;
        public NewContent content;

        public ContentLabelHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_label, parent, false));
            descView = itemView.findViewById(R.id.new_content_label_desc);
            errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(NewContent data) {
            content = data;
            itemView.setTag(content.getContentType());
            // Shows the row's value, not its title. The click handler is set again on each bind
            // because this holder can be reused for another row.
            descView.setText(content.getValue());
            descView.setOnClickListener(new ClickActionDispatcher(this, 1));
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Updates both the shown text and the row's value.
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
            // Clearing the stored error too keeps it from showing again on the next bind.
            content.setError("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A plain layout with nothing bound; any content type not matched in getItemViewType ends up
     * here.
     */
    public static class ContentDividerHolder extends RecyclerView.ViewHolder {
        public ContentDividerHolder(@NonNull ViewGroup parent) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_div, parent, false));
        }
    }

    /**
     * Send button row; only its colours follow the enabled flag.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_TYPE = 0;

        public final QualeBexTextView confirmButton;
        public final LinearLayout confirmContainer;

        public ContentActionHolder(@NonNull ViewGroup parent, NewDiscussionFormListener listener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_action, parent, false));
            confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);
            // Set once in the constructor and never removed, so a tap reaches the screen even
            // while the row shows as disabled.
            confirmContainer.setOnClickListener(new SettingsClickListener2(listener, 0));
        }

        public void bind(boolean actionEnabled) {
            // The text colour and the background are picked together from the same flag, so the
            // two always agree.
            confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(),
                    actionEnabled ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(),
                    actionEnabled ? R.drawable.button_active : R.drawable.button_deactivated));
        }
    }
}
