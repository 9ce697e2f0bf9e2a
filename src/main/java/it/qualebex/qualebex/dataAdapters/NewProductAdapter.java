/*
 * Renders a product-entry form as a RecyclerView, one row per NewContent item in the adapter's own
 * list. getItemViewType turns each item's content type into a numeric view type, and
 * onCreateViewHolder uses that number to build one of the nested holder classes. Each holder's
 * bind copies the item's title, hint, value and stored error into its views. Edits flow back
 * through the shared NewProductFormListener and the click listeners attached in the holders.
 * Validation errors live on the NewContent itself, so they survive rebinding, and the text
 * watchers clear them once the user types something non-empty. The confirm row is coloured from
 * the adapter-wide actionEnabled flag rather than from its item.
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

import java.util.ArrayList;

import app.listeners.FormClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.HolderClickListener;
import app.listeners.ItemClickListener;
import app.listeners.FormClickListener2;
import app.listeners.ProductMapReadyCallback;
import app.listeners.PinProductMapReadyCallback;
import app.listeners.ProductSwitchListener;
import app.listeners.ViewActionClickListener;
import app.listeners.NavigationClickListener3;
import app.listeners.ViewHelper;

import app.ui.listeners.EventMapClickListener;
import app.ui.listeners.ClickActionDispatcher;
import app.ui.listeners.RowClickDispatcher;
import app.ui.listeners.ButtonClickDispatcher;

public class NewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only when the ACTION row (view type 7) is bound; it decides whether the confirm button
     * is drawn active or deactivated.
     */
    public boolean actionEnabled;

    /**
     * Callbacks the hosting screen supplies. Holders hand their EditText to onTextChange together
     * with the item's ContentId, and the media row gets its nested adapter from
     * onContentMediaAdapter.
     */
    public interface NewProductFormListener {
        void onTextChange(EditText view, NewContent.ContentId contentId);
        void onShowKeyboard();
        void onHideKeyboard();
        void sendData();
        NewContentMediaAdapter onContentMediaAdapter();
        void onItemSelected(NewContent.ContentType contentType);
    }
    /**
     * The adapter's own copy of the rows. Replacing or clearing the caller's list later has no
     * effect here until setData is called.
     */
    public final ArrayList<NewContent> contents = new ArrayList<>();
    public final NewProductFormListener listener;

    /**
     * addAll copies the element references, so the adapter and the caller share the same
     * NewContent objects. Errors and values that holders write onto those objects are visible to
     * the caller as well.
     */
    public NewProductAdapter(ArrayList<NewContent> list, NewProductFormListener listener) {
        contents.clear();
        contents.addAll(list);
        // Runs while the adapter is being built, before it is attached to any RecyclerView, so no
        // observer receives this notification.
        notifyItemRangeChanged(0, list.size());
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (contents.get(position).getContentType()) {
            case POP_UP:
                return 5;
            case POSITION:
                return 6;
            case INPUT:
                return 1;
            case MEDIA:
                return 3;
            case DIV:
                return 2;
            case ACTION:
                return 7;
            case SWITCH:
                return 8;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows (code 2) match no case and are left as inflated, since they show no item
        // data.
        if (!contents.isEmpty()) {
            switch (holder.getItemViewType()) {
                case 1:
                    // Marks the row as not recyclable, so RecyclerView does not reuse this holder,
                    // with its EditText, watchers and typed text, for another position. The same
                    // applies to the switch (8), media (3) and description (0) rows.
                    holder.setIsRecyclable(false);
                    ((ContentFormHolder) holder).bind(contents.get(position));
                    break;
                case 8:
                    holder.setIsRecyclable(false);
                    ((ContentSwitchHolder) holder).bind(contents.get(position));
                    break;
                case 6:
                    ((ContentMapHolder) holder).bind(contents.get(position));
                    break;
                case 3:
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(contents.get(position));
                    break;
                case 0:
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(contents.get(position));
                    break;
                case 7:
                    ((ContentActionHolder) holder).bind(actionEnabled);
                    break;
                case 5:
                    ((ContentLabelHolder) holder).bind(contents.get(position));
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ContentFormHolder(parent, listener);
            case 8:
                return new ContentSwitchHolder(parent, listener);
            case 6:
                return new ContentMapHolder(parent, listener);
            case 3:
                return new ContentMediaHolder(parent, listener);
            case 0:
                return new ContentDescHolder(parent, listener);
            case 7:
                return new ContentActionHolder(parent, listener);
            case 5:
                return new ContentLabelHolder(parent, listener);
            // Code 2 and any unrecognised code both produce a plain divider. A new content type
            // therefore needs a case in both switches, or it is drawn as a divider or as a
            // description row.
            case 2:
            default:
                return new DividerHolder(parent);
        }
    }

    /**
     * Stores the flag only and triggers no rebind. The confirm row keeps its old colours until the
     * caller notifies the adapter, for example through setData, which calls notifyDataSetChanged.
     */
    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * Replaces every row and redraws the whole list. Holders built earlier for the non-recyclable
     * types are discarded rather than reused.
     */
    public void setData(ArrayList<NewContent> list) {
        this.contents.clear();
        this.contents.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The confirm button row. Its click listener is attached once in the constructor whatever
     * actionEnabled is; bind changes only the text colour and the background.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView confirmButton;
        public final LinearLayout confirmContainer;

        public ContentActionHolder(ViewGroup parent, NewProductFormListener listener) {
            super(ViewHelper.inflate(parent, R.layout.item_new_content_action, parent, false));
            this.confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            this.confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);
            this.confirmContainer.setOnClickListener(new EventMapClickListener(listener, 2));
        }

        public void bind(boolean actionEnabled) {
            if (actionEnabled) {
                this.confirmButton.setTextColor(ContextCompat.getColor(this.confirmButton.getContext(), R.color.buttonActiveTextColor));
                this.confirmContainer.setBackground(ContextCompat.getDrawable(this.confirmContainer.getContext(), R.drawable.button_active));
            } else {
                this.confirmButton.setTextColor(ContextCompat.getColor(this.confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                this.confirmContainer.setBackground(ContextCompat.getDrawable(this.confirmContainer.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    public static class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(ViewGroup group) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_div, group, false));
        }
    }

    /**
     * A free-text row. Because its item type is not listed in getItemViewType, it is also the
     * fallback for any unmapped content type.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {
        public static final int initialValue = 0;
        public NewContent content;
        public final QualeBexTextView titleView;
        public final EditText input;
        public final QualeBexTextView errorView;
        /**
         * Clears the on-screen error and the error stored on the bound content as soon as the text
         * is non-empty. Deleting all text leaves any existing error untouched.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * Registers the EditText with the listener once, at construction, under
         * ContentId.DESCRIPTION, whatever the ContentId of the item later bound here.
         */
        public ContentDescHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_desc, group, false));
            this.titleView = itemView.findViewById(R.id.new_content_desc_title);
            CardView inputContainer = itemView.findViewById(R.id.new_content_desc_bkg);
            this.input = itemView.findViewById(R.id.new_content_desc);
            this.errorView = itemView.findViewById(R.id.new_content_desc_error);
            itemView.setTag(NewContent.ContentType.DESCRIPTION);
            inputContainer.setOnClickListener(new HolderClickListener(this, listener, 0));
            listener.onTextChange(this.input, NewContent.ContentId.DESCRIPTION);
            this.input.addTextChangedListener(errorListener);
            itemView.setOnClickListener(new ClickActionDispatcher(listener, 2));
        }

        /**
         * setText runs with the watcher already attached. A non-empty stored value therefore
         * clears any stored error before the error check below, while an empty value keeps the
         * error and shows it.
         */
        public void bind(NewContent content) {
            this.content = content;
            this.titleView.setText(content.getTitle());
            this.input.setHint(content.getDescription());
            this.input.setText(content.getValue());
            if (this.content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(this.content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Hides the message only. Unlike the form and label holders, it leaves the content's
         * stored error as is.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A row that holds either a boolean switch state or a free-text price, depending on what the
     * item's value string contains.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder {
        public static final int initialValue = 0;
        public final QualeBexTextView priceTitleView;
        public final EditText priceInput;
        public final SwitchCompat switchView;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewProductFormListener listener;
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public ContentSwitchHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_switch, group, false));
            this.priceTitleView = itemView.findViewById(R.id.new_content_switch_price_title);
            this.priceInput = itemView.findViewById(R.id.new_content_switch_price);
            this.switchView = itemView.findViewById(R.id.new_content_switch);
            this.errorView = itemView.findViewById(R.id.new_content_switch_error);
            this.listener = listener;
        }

        /**
         * Worked cases: a value of "TRUE" or "false" sets the switch from it and leaves the price
         * field empty. A value of "12.50" goes into the price field, turns the switch off, and
         * only then attaches the error watcher and registers the field with the listener.
         */
        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());
            this.priceTitleView.setText(content.getTitle());
            this.priceInput.setHint(content.getDescription());
            if (content.getValue().equalsIgnoreCase("true") || content.getValue().equalsIgnoreCase("false")) {
                try {
                    this.switchView.setChecked(Boolean.parseBoolean(content.getValue()));
                } catch (Exception exception) {
                    this.priceInput.setText(content.getValue());
                    this.switchView.setChecked(false);
                }
            } else {
                this.priceInput.setText(content.getValue());
                this.switchView.setChecked(false);
                this.priceInput.addTextChangedListener(errorListener);
                this.listener.onTextChange(this.priceInput, content.getContentId());
            }
            // Attached after setChecked above, so restoring the stored state does not reach this
            // new listener.
            this.switchView.setOnCheckedChangeListener(new ProductSwitchListener(this, this.content));
            if (this.content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(this.content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The plain text-input row, used for INPUT items.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {
        public NewContent content;
        public final QualeBexTextView titleView;
        public final EditText input;
        public final QualeBexTextView errorView;
        public final AppCompatImageView button;
        public final NewProductFormListener listener;
        /**
         * Same rule as in the description row: typing any non-empty text hides the message and
         * blanks the content's stored error.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    ContentFormHolder.this.content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public ContentFormHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_form, group, false));
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.input = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.button = itemView.findViewById(R.id.new_content_form_btn);
            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());
            // Registers on every bind, since this row is marked non-recyclable and may still be
            // rebound after a data refresh.
            this.listener.onTextChange(this.input, content.getContentId());
            this.titleView.setText(content.getTitle());
            this.input.setHint(content.getDescription());
            this.input.setText(content.getValue());
            this.button.setImageDrawable(content.getIcon());
            // The tag was set from the content type just above. The POSITION branch makes the
            // field read-only: TYPE_NULL suppresses the soft keyboard and taps go to a click
            // listener. Every other type gets single-line text with sentence capitalisation.
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                this.input.setFocusable(false);
                this.input.setFocusableInTouchMode(false);
                this.input.setClickable(false);
                this.input.setInputType(InputType.TYPE_NULL);
                this.input.setOnClickListener(new NavigationClickListener3(this, 1));
            } else {
                this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // The watcher is attached after this second setText, so the stored error stays.
                this.input.removeTextChangedListener(errorListener);
                this.input.setText(content.getValue());
                this.input.addTextChangedListener(errorListener);
            }
            this.button.setOnClickListener(new RowClickDispatcher(this, 2));
            if (this.content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(this.content.getError());
            }
        }

        /**
         * For POSITION rows, the displayed text has every hyphen removed while the content keeps
         * the full value: "ab-12-cd" shows as "ab12cd" and is stored as "ab-12-cd". For other rows
         * only the text changes, and the content value is not written here.
         */
        public void setFormEdit(String value) {
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                this.input.setText(value.replaceAll("-", ""));
                this.content.setValue(value);
            } else {
                this.input.setText(value);
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Also blanks the stored error. bind calls this only when the stored error is already
         * empty, so binding never discards an error.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The location row, with two states. A read-only form with a button is shown while no value is
     * stored; a map section with an address is shown once a value exists.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {
        public final View formContainer;
        public final QualeBexTextView titleView;
        public final EditText input;
        public final View mapContainer;
        public final QualeBexTextView mapTitleView;
        public final QualeBexTextView addressView;
        public final AppCompatImageView button;
        public final QualeBexTextView errorView;
        public final NewProductFormListener listener;
        public final MarkerOptions markerOptions;
        public final MapView mapView;
        public NewContent content;
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    errorView.setText("");
                    ContentMapHolder.this.content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * MapView needs its lifecycle forwarded by the host. onCreate and onStart run here before
         * getMapAsync, and a fresh Bundle is used, so no earlier map state is restored.
         */
        public ContentMapHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_map, group, false));
            this.formContainer = itemView.findViewById(R.id.new_content_form_container);
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.input = itemView.findViewById(R.id.new_content_form);
            this.button = itemView.findViewById(R.id.new_content_form_btn);
            this.button.setOnClickListener(new FormClickListener2(listener, 0));
            this.mapContainer = itemView.findViewById(R.id.new_content_map_container);
            this.mapTitleView = itemView.findViewById(R.id.new_content_map_title);
            this.addressView = itemView.findViewById(R.id.map_address);
            this.errorView = itemView.findViewById(R.id.new_content_error);
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new FormClickListener(this, 1));
            this.mapView = itemView.findViewById(R.id.map_view);
            this.mapView.onCreate(new Bundle());
            this.mapView.onStart();
            this.markerOptions = new MarkerOptions();

            this.mapView.getMapAsync(new ProductMapReadyCallback(this));

            // Starts in the empty state. bind and setFormEdit switch to the map section once there
            // is a value.
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(this.content.getContentType());
            this.listener.onTextChange(this.input, content.getContentId());
            this.titleView.setText(content.getTitle());
            this.mapTitleView.setText(content.getTitle());
            this.input.setHint(content.getDescription());
            this.button.setImageDrawable(content.getIcon());
            this.input.setFocusable(false);
            this.input.setFocusableInTouchMode(false);
            this.input.setClickable(false);
            // Hyphens are stripped for display only, as in ContentFormHolder.setFormEdit. The
            // content value is left unchanged.
            this.input.setText(content.getValue().replaceAll("-", ""));
            this.input.setInputType(InputType.TYPE_NULL);
            this.input.setOnClickListener(new ViewActionClickListener(this, 1));
            this.input.removeTextChangedListener(errorListener);
            this.input.setOnClickListener(new ItemClickListener(this, 0));
            // The stored value alone chooses the state. Any non-empty string shows the map
            // container and hides the form and its button.
            if (!content.getValue().isEmpty()) {
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                this.button.setVisibility(View.GONE);
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                this.button.setVisibility(View.VISIBLE);
            }
            if (this.content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(this.content.getError());
            }
        }

        /**
         * A non-empty placeId fills the address text, stores the placeId as the content value and
         * pins the map at location once the map is ready. An empty placeId only returns to the
         * form state; it neither clears the stored value nor uses address or location.
         */
        public void setFormEdit(String placeId, String address, LatLng location) {
            if (!placeId.isEmpty()) {
                this.addressView.setText(address);
                this.content.setValue(placeId);
                this.formContainer.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.button.setVisibility(View.GONE);
                this.mapView.getMapAsync(new PinProductMapReadyCallback(this, location));
            } else {
                this.formContainer.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.button.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Writes the error both to the view and onto the content. Unlike the other holders, it
         * does not change the error view's visibility.
         */
        public void setInputError(String error) {
            this.errorView.setText(error);
            this.content.setError(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
        }
    }

    /**
     * The media row. It hosts a horizontal nested list whose adapter is supplied by the listener.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView titleView;
        public final QualeBexTextView editView;
        public final QualeBexTextView errorView;

        /**
         * The nested adapter and the drag support from ItemTouchHelper are set up once per holder.
         * bind later touches only the title and the error, so media changes go through that
         * adapter rather than through this row's NewContent.
         */
        public ContentMediaHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_media, group, false));
            this.titleView = itemView.findViewById(R.id.new_content_media_title);
            this.editView = itemView.findViewById(R.id.new_content_media_edit);
            RecyclerView recyclerView = itemView.findViewById(R.id.new_content_media_recycler);
            this.errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            NewContentMediaAdapter contentMediaAdapter = listener.onContentMediaAdapter();
            recyclerView.setAdapter(contentMediaAdapter);
            RecyclerTouchHelper itemTouchHelperCallback = new RecyclerTouchHelper(contentMediaAdapter);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
            itemView.setOnClickListener(new DispatchClickListener(listener, 1));
        }

        public void bind(NewContent content) {
            this.titleView.setText(content.getTitle());
            this.errorView.setVisibility(View.GONE);
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Switches the label between the done and edit strings. editMode true shows done.
         */
        public void onEditBtnAction(boolean editMode) {
            this.editView.setText(editMode ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        public void onShowEditBtn(boolean visible) {
            this.editView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A row that shows the item's value as tappable text, used for POP_UP items.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView descView;
        public final QualeBexTextView errorView;
        public NewContent content;
        public final NewProductFormListener listener;

        public ContentLabelHolder(ViewGroup group, NewProductFormListener listener) {
            super(ViewHelper.inflate(group, R.layout.item_new_content_label, group, false));
            this.descView = itemView.findViewById(R.id.new_content_label_desc);
            this.errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());
            // Shows the value, not the title or description.
            this.descView.setText(content.getValue());
            this.descView.setOnClickListener(new ButtonClickDispatcher(this, 2));
            if (this.content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(this.content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Also clears the stored error on the content. As in the form row, bind calls it only when
         * that error is already empty.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Keeps the view and the model in step. The shown text and the content value become the
         * same string.
         */
        public void setFormEdit(String value) {
            this.descView.setText(value);
            this.content.setValue(value);
        }
    }
}
