/*
 * Drives a form built from a list of NewContent items in a RecyclerView. Each item's content type
 * picks a row layout, and a matching holder fills in the title, hint, value and error text. All
 * holders share one NewContentFormListener: it receives text fields through onTextChange, supplies
 * the nested media adapter, and is handed to the click listeners. Errors are stored on the
 * NewContent items and shown on bind, and text watchers clear them once a field gets text. The
 * confirm row's look follows the adapter-wide actionEnabled flag set through setAction.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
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

import app.listeners.ViewHelper;
import app.listeners.FormClickListener;
import app.listeners.EventClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.ActionClickListener;
import app.listeners.NavigationClickListener2;
import app.listeners.DispatchClickListener2;
import app.listeners.DialogClickListener2;
import app.listeners.MapReadyCallback;
import app.listeners.PinMapReadyCallback;
import app.listeners.MultiClickListener;

import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.SecondaryClickDispatcher;

/**
 * Row view types are plain ints. getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree on each number, because the holder is cast by that number when it is bound.
 */
public class NewContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list and fills it by copying the caller's elements in the
     * constructor and in setData. Later changes to the caller's list only show after setData is
     * called again.
     */
    public final ArrayList<NewContent> contentList = new ArrayList<>();
    public final NewContentFormListener formListener;
    /**
     * Read only when a type 7 row is bound. setAction changes it without notifying the
     * RecyclerView.
     */
    public boolean actionEnabled;

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types not listed here, DESCRIPTION among them, fall to 0 and get the description row.
        // For example, an INPUT item gives 1 and gets a ContentFormHolder, and a DIV item gives 2
        // and gets a plain divider. No item ever gets 4.
        switch (contentList.get(position).getContentType()) {
            case POP_UP:
                return 5;
            case INPUT:
                return 1;
            case POSITION:
                return 6;
            case DIV:
                return 2;
            case MEDIA:
                return 3;
            case ACTION:
                return 7;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // With an empty list nothing is bound. Type 2 has no case because the divider row shows
        // nothing from the item.
        if (!contentList.isEmpty()) {
            final int viewType = holder.getItemViewType();
            switch (viewType) {
                case 0: // content description
                    // Description and media rows are marked not recyclable, so the holder is not
                    // put back in the pool for another position to reuse. Both of these row types
                    // wire their listeners and nested list once, at creation.
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(contentList.get(position));
                    break;
                case 1: // Form Field
                    ((ContentFormHolder) holder).bind(contentList.get(position));
                    break;
                case 3:
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(contentList.get(position));
                    break;
                case 5:
                    ((ContentLabelHolder) holder).bind(contentList.get(position));
                    break;
                case 6:
                    ((ContentMapHolder) holder).bind(contentList.get(position));
                    break;
                case 7:
                    ((ContentActionHolder) holder).bind(actionEnabled);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown numbers fall back to an empty divider row. A new row type therefore needs a case
        // both here and in getItemViewType.
        switch (viewType) {
            case 0: // content description
                return new ContentDescHolder(parent, formListener);
            case 1: // Form Field
                return new ContentFormHolder(parent, formListener);
            case 2: // split line
                return new ContentDividerHolder(parent);
            case 3:
                return new ContentMediaHolder(parent, formListener);
            case 5:
                return new ContentLabelHolder(parent, formListener);
            case 6:
                return new ContentMapHolder(parent, formListener);
            case 7:
                return new ContentActionHolder(parent, formListener);
            default:
                return new ContentDividerHolder(parent);
        }
    }

    /**
     * Only stores the flag. The confirm row picks it up on its next bind, so the caller has to
     * notify that row for the change to show at once.
     */
    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    public NewContentAdapter(ArrayList<NewContent> contentList, NewContentFormListener formListener) {
        this.contentList.clear();
        this.contentList.addAll(contentList);
        // No RecyclerView can observe the adapter while it is still being built, so this
        // notification updates no row. The first layout reads the list through getItemCount.
        notifyItemRangeChanged(0, contentList.size());
        this.formListener = formListener;
    }

    /**
     * Replaces the contents in place and reports the whole list as changed, so a list of another
     * size is shown whole.
     */
    public void setData(ArrayList<NewContent> contentList) {
        this.contentList.clear();
        this.contentList.addAll(contentList);
        notifyDataSetChanged();
    }

    /**
     * Row for free description text: a card, a title, an EditText and an error line. The listener
     * receives the EditText once, when the holder is created, and not again on each bind.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView titleView = itemView.findViewById(R.id.new_content_desc_title);
        public final QualeBexTextView errorView;
        public final EditText editText;
        public NewContent content;
        public static final int initialValue = 0;

        public ContentDescHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_desc, parent, false));
            // Taps on the card background and on the whole row go to two separate listener
            // objects, both built on formListener with index 0.
            final FrameLayout background = (CardView) itemView.findViewById(R.id.new_content_desc_bkg);
            editText = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);
            itemView.setTag(NewContent.ContentType.DESCRIPTION);
            background.setOnClickListener(new MultiActionClickListener(this, formListener, 0));
            formListener.onTextChange(editText, NewContent.ContentType.DESCRIPTION);
            // The watcher is attached here, before any bind, so it also runs for the setText call
            // in bind.
            editText.addTextChangedListener(errorListener);
            itemView.setOnClickListener(new EventClickListener(formListener, initialValue));
        }

        /**
         * Because the watcher is already attached, a non-empty value clears the item's stored
         * error before the check below runs. For example, with value "abc" and error "Required",
         * the watcher sets the error to "" and the row shows no message. With an empty value, the
         * error is kept and shown.
         */
        public void bind(NewContent content) {
            this.content = content;
            this.titleView.setText(content.getTitle());
            this.editText.setHint(content.getDescription());
            this.editText.setText(content.getValue());
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Unlike resetInputError in the form and label rows, this one hides the message but leaves
         * the item's stored error as it is.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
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
                // Only non-empty text clears the error; emptying the field keeps any error. The
                // watcher writes to the content field, which is the item bind last set.
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Row for a single-line form field with an icon button. Depending on the item's type, the
     * value is either editable text or read-only text whose taps go to a click listener.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView titleView = itemView.findViewById(R.id.new_content_form_title);
        public final QualeBexTextView errorView;
        public final EditText editText;
        public final AppCompatImageView iconButton;
        public final NewContentFormListener formListener;
        public NewContent content;

        public ContentFormHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_form, parent, false));
            this.editText = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.iconButton = itemView.findViewById(R.id.new_content_form_btn);
            this.formListener = formListener;
        }

        public void bind(NewContent content) {
            this.content = content;
            // The tag carries the item's type for the branch below and for setFormEdit, which
            // relies on bind having run first.
            itemView.setTag(content.getContentType());
            // The listener gets the field on every bind, because a reused holder may now show an
            // item of another type.
            formListener.onTextChange(editText, (NewContent.ContentType) itemView.getTag());
            titleView.setText(content.getTitle());
            this.editText.setHint(content.getDescription());
            this.iconButton.setImageDrawable(content.getIcon());

            // For POSITION and POP_UP the field is read-only: input type TYPE_NULL and no focus
            // keep the keyboard away. Dashes are dropped from the shown value, so "12-34" shows as
            // "1234". The error watcher is removed, so setting the text keeps the stored error.
            if (itemView.getTag().equals(NewContent.ContentType.POSITION) || itemView.getTag().equals(NewContent.ContentType.POP_UP)) {
                this.editText.setFocusable(false);
                this.editText.setFocusableInTouchMode(false);
                this.editText.setClickable(false);
                this.editText.setText(content.getValue().replaceAll("-", ""));
                this.editText.setInputType(InputType.TYPE_NULL);
                this.editText.setOnClickListener(new ActionClickListener(this, 0));
                this.editText.removeTextChangedListener(errorListener);
            } else {
                // Editable text with the first letter of each sentence capitalized. The watcher is
                // attached after setText, so the stored error stays.
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                this.editText.removeTextChangedListener(errorListener);
                this.editText.setText(content.getValue());
                this.editText.addTextChangedListener(errorListener);
            }

            // A new icon listener replaces the old one on each bind.
            iconButton.setOnClickListener(new DispatchClickListener(this, 0));

            // A non-empty error is shown. Otherwise resetInputError hides the line and also clears
            // the item's error field.
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * For POSITION, the item stores the raw result with its dashes and the field shows it
         * without dashes. For other types only the field changes. In the editable case the
         * attached watcher then clears any error when the result is not empty.
         */
        public void setFormEdit(String result) {
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                editText.setText(result.replaceAll("-", ""));
                content.setValue(result);
            } else {
                editText.setText(result);
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Clearing the item's error here keeps a resolved error from coming back on the next bind.
         */
        public void resetInputError() {
            errorView.setText("");
            this.content.setError("");
            errorView.setVisibility(View.GONE);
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
                // Same rule as in the description row: only non-empty text clears the error, on
                // the item last bound.
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Holds a static separator layout. onBindViewHolder has nothing to set for it.
     */
    public static class ContentDividerHolder extends RecyclerView.ViewHolder {
        public ContentDividerHolder(@NonNull ViewGroup parent) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_div, parent, false));
        }
    }

    /**
     * Row with the confirm button. The click goes to formListener and is wired once at creation.
     * bind only switches the text color and background between the active and deactivated looks.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView confirmButton = itemView.findViewById(R.id.content_confirm_btn);
        public final LinearLayout confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);
        public static final int initialValue = 0;

        public ContentActionHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_action, parent, false));
            this.confirmContainer.setOnClickListener(new FormClickListener(formListener, initialValue));
        }

        public void bind(boolean actionEnabled) {
            // The click listener stays attached in both states; only the look changes with the
            // flag.
            if (actionEnabled) {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));
            } else {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    /**
     * Row with a title, an edit label and a horizontal list of media. The nested list uses the
     * media adapter that formListener returns, and an ItemTouchHelper built on that adapter lets
     * items be dragged within the list.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView titleView = itemView.findViewById(R.id.new_content_media_title);
        public final QualeBexTextView editView = itemView.findViewById(R.id.new_content_media_edit);
        public final QualeBexTextView errorView;
        public static final int initialValue = 0;

        public ContentMediaHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_media, parent, false));
            RecyclerView imagesRecface = itemView.findViewById(R.id.new_content_media_recycler);
            errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            imagesRecface.setLayoutManager(layoutManager);
            // onContentMediaAdapter is called once, when the holder is created and not on bind, so
            // this row keeps that adapter for its whole life.
            final NewContentMediaAdapter contentMediaAdapter = formListener.onContentMediaAdapter();
            imagesRecface.setAdapter(contentMediaAdapter);
            final ItemTouchHelper.Callback callback = new RecyclerTouchHelper(contentMediaAdapter);
            final ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(imagesRecface);
            itemView.setOnClickListener(new MultiClickListener(formListener, initialValue));
        }

        public void bind(NewContent content) {
            this.titleView.setText(content.getTitle());
            // The error line is hidden first and then the error check decides. An empty error
            // leaves it hidden.
            this.errorView.setVisibility(View.GONE);
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void onEditBtnAction(boolean isEditing) {
            editView.setText(isEditing ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        public void onShowEditBtn(boolean canBeEdited) {
            editView.setVisibility(canBeEdited ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Row that shows the item's value as tappable text. The tap goes through ClickDispatcher with
     * this holder. setFormEdit writes a result to both the text and the item, so the value
     * survives a rebind.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView descView = itemView.findViewById(R.id.new_content_label_desc);
        public final QualeBexTextView errorView = itemView.findViewById(R.id.new_content_label_error);
        public final NewContentFormListener formListener;
        public NewContent content;

        public ContentLabelHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_label, parent, false));
            this.formListener = formListener;
        }

        public void bind(NewContent content) {
            this.content = content;
            // The tag is set on each bind so it carries the type of the item currently shown.
            itemView.setTag(content.getContentType());
            this.descView.setText(content.getValue());
            descView.setOnClickListener(new ClickDispatcher(this, 1));
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void setFormEdit(String result) {
            this.descView.setText(result);
            content.setValue(result);
        }

        public void setInputError(String error) {
            this.errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        public void resetInputError() {
            errorView.setText("");
            // Clears the stored error too, so a resolved error does not reappear on a rebind.
            this.content.setError("");
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Row for a location. While the item has no value, it shows a form with a read-only field and
     * an icon button. Once the item has a value, it shows a map with an address line instead. The
     * form container, the map container and the icon button are switched together at every point
     * where any of them changes.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public final View formContainer;
        public final QualeBexTextView titleView;
        public final EditText editText;
        public final AppCompatImageView iconButton;
        public final NewContentFormListener formListener;
        public final View mapContainer;
        public final QualeBexTextView mapTitleView;
        public final QualeBexTextView addressView;
        public final QualeBexTextView errorView;
        public final MapView mapView;
        public final MarkerOptions markerOptions;
        public static final int initialValue = 0;
        public NewContent content;

        public ContentMapHolder(@NonNull ViewGroup parent, NewContentFormListener formListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_new_content_map, parent, false));
            this.formContainer = itemView.findViewById(R.id.new_content_form_container);
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.editText = itemView.findViewById(R.id.new_content_form);
            this.iconButton = itemView.findViewById(R.id.new_content_form_btn);
            // The icon listener is set once here, from formListener, and is not replaced on bind.
            this.iconButton.setOnClickListener(new SecondaryClickDispatcher(formListener, 1));
            this.mapContainer = itemView.findViewById(R.id.new_content_map_container);
            this.mapTitleView = itemView.findViewById(R.id.new_content_map_title);
            this.addressView = itemView.findViewById(R.id.map_address);
            this.errorView = itemView.findViewById(R.id.new_content_error);
            View address_close_btn = itemView.findViewById(R.id.map_address_close_btn_container);
            address_close_btn.setOnClickListener(new NavigationClickListener2(this, initialValue));
            this.mapView = itemView.findViewById(R.id.map_view);
            // MapView has to receive lifecycle calls from its host. Here onCreate and onStart run
            // once at creation, with an empty state Bundle, before getMapAsync asks for the map.
            this.mapView.onCreate(new Bundle());
            this.mapView.onStart();
            this.markerOptions = new MarkerOptions();
            // The map is delivered later through the callback, so any work that needs the map goes
            // in such a callback and does not run here.
            this.mapView.getMapAsync(new MapReadyCallback(this));
            this.formContainer.setVisibility(View.VISIBLE);
            this.mapContainer.setVisibility(View.GONE);
            this.iconButton.setVisibility(View.VISIBLE);
            this.formListener = formListener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());
            // As in the form row, the listener gets the field on every bind.
            formListener.onTextChange(editText, content.getContentType());
            titleView.setText(content.getTitle());
            mapTitleView.setText(content.getTitle());
            this.editText.setHint(content.getDescription());
            this.iconButton.setImageDrawable(content.getIcon());

            // The field is always read-only here: dashes are removed from the shown value, and the
            // watcher is removed so setting the text does not clear the stored error.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
            editText.setText(content.getValue().replaceAll("-", ""));
            editText.setInputType(InputType.TYPE_NULL);
            editText.setOnClickListener(new DialogClickListener2(this, 0));
            editText.removeTextChangedListener(errorListener);

            // A view keeps only one click listener, so this one replaces the DialogClickListener2
            // set just above.
            this.editText.setOnClickListener(new DispatchClickListener2(this, 0));

            // A non-empty value shows the map. A blank value keeps the form and the icon button
            // visible.
            if (!content.getValue().isEmpty()) {
                this.formContainer.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.iconButton.setVisibility(View.GONE);
            } else {
                this.formContainer.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.iconButton.setVisibility(View.VISIBLE);
            }

            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * With a non-empty result, the item stores the result, the formatted address is shown and
         * a pin for latLng is requested from the map. With an empty result, the field is cleared
         * and the form returns, but the item's stored value is not changed.
         */
        public void setFormEdit(String result, String formatted_addres, LatLng latLng) {
            if (!result.isEmpty()) {
                addressView.setText(formatted_addres);
                content.setValue(result);
                this.formContainer.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.iconButton.setVisibility(View.GONE);
                mapView.getMapAsync(new PinMapReadyCallback(this, latLng));
            } else {
                editText.setText("");
                this.formContainer.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.iconButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike the other rows, this stores the error on the item and only sets the text, without
         * changing the error view's visibility.
         */
        public void setInputError(String error) {
            errorView.setText(error);
            this.content.setError(error);
        }

        public void resetInputError() {
            errorView.setText("");
            this.content.setError("");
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
                }
            }
        };
    }

    /**
     * Callbacks shared by every holder. onTextChange hands over a field together with its item's
     * type, and onContentMediaAdapter supplies the adapter for a media row's nested list.
     */
    public interface NewContentFormListener {
        void sendData();

        void onShowKeyboard();

        void onTextChange(EditText editText, NewContent.ContentType tag);

        void onItemSelected(NewContent.ContentType tag);

        NewContentMediaAdapter onContentMediaAdapter();
    }
}
