/*
 * Wraps the views of an included toolbar layout, which are looked up once by id, and lets a screen
 * set them up through chained calls that each return this. The build methods find the R.id.toolbar
 * view and return null when there is none, so callers must check the result. For search,
 * enableStikySearch attaches the listeners. onSearchListener and minSearchLength are read each
 * time an event fires, so they can be set before or after it. startSearch and endSearch move the
 * focus and the keyboard, and endSearch also tells the listener that the search is over.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.listeners.NavigationClickListener3;
import app.listeners.ViewActionClickListener;
import app.ui.listeners.RowClickDispatcher;

import it.qualebex.qualebex.R;

/**
 * Chainable helper around the toolbar layout (root R.id.toolbar) that screens include: title,
 * back arrow, top line, icon, action text and a search field that stays in the toolbar.
 */
public class CNToolbar {

    /**
     * Pass this as the gravity to setTitle to centre the title.
     */
    public static final int GRAVITY_CENTER = Gravity.CENTER;
    /**
     * With 3, typing "ab" sends no onType, while "abc" does.
     */
    public static final int DEFAULT_MIN_SEARCH_LENGTH = 3;

    public final Activity hostActivity;
    public final View view;
    public final TextView titleView;
    public final ImageView backView;
    public final ImageView iconView;
    public final View topLineView;
    public final TextView actionView;
    public final View searchContainer;
    public final EditText searchInput;
    public final View searchClearView;
    /**
     * When this is null, type, submit and close events are dropped.
     */
    public OnSearchListener onSearchListener;
    public int minSearchLength = DEFAULT_MIN_SEARCH_LENGTH;

    /**
     * The view must contain every id looked up here. If one is missing, its field is null and any
     * setter that uses it throws a NullPointerException.
     */
    public CNToolbar(Activity hostActivity, View view) {
        this.hostActivity = hostActivity;
        this.view = view;
        titleView = view.findViewById(R.id.toolbar_title);
        backView = view.findViewById(R.id.toolbar_back);
        iconView = view.findViewById(R.id.toolbar_icon);
        topLineView = view.findViewById(R.id.toolbar_top_line);
        actionView = view.findViewById(R.id.toolbar_action);
        searchContainer = view.findViewById(R.id.toolbar_search);
        searchInput = view.findViewById(R.id.search_edit);
        searchClearView = view.findViewById(R.id.toolbar_search_clear);
    }

    /**
     * The toolbar of the activity's content, or null when it has none.
     */
    @Nullable
    public static CNToolbar build(Activity activity) {
        // Searches from android.R.id.content, the root of the activity's content.
        return activity != null ? build(activity, activity.findViewById(android.R.id.content)) : null;
    }

    /**
     * The toolbar that is view or lies inside it, or null when there is none (or no activity).
     */
    @Nullable
    public static CNToolbar build(Activity activity, View view) {
        if (activity == null || view == null) {
            return null;
        }
        View toolbar = view.findViewById(R.id.toolbar);
        return toolbar != null ? new CNToolbar(activity, toolbar) : null;
    }

    public CNToolbar setTitle(@StringRes int title, int gravity) {
        // The string resource is resolved with the toolbar view's context.
        return setTitle(view.getContext().getString(title), gravity);
    }

    public CNToolbar setTitle(String title, int gravity) {
        // The gravity stays on the title view, so later calls to setTitle(String) keep it.
        titleView.setGravity(gravity);
        return setTitle(title);
    }

    /**
     * Keeps the title's gravity.
     */
    public CNToolbar setTitle(String title) {
        titleView.setText(title);
        // Makes the title visible again, for example after enableStikySearch has hidden it.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CNToolbar setTitleColor(@ColorRes int color) {
        // Converts the color resource into a color int before setting it.
        titleView.setTextColor(ContextCompat.getColor(view.getContext(), color));
        return this;
    }

    public CNToolbar setTopLineColor(@ColorRes int color) {
        topLineView.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
        topLineView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The arrow goes back in the host activity.
     */
    public CNToolbar showBack() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new NavigationClickListener3(this, 6));
        return this;
    }

    public CNToolbar hide() {
        // GONE also frees the toolbar's space in the layout, which INVISIBLE would not.
        view.setVisibility(View.GONE);
        return this;
    }

    public CNToolbar setVisibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public CNToolbar setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        return this;
    }

    public CNToolbar seToolbarIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public CNToolbar setOnIconClickListener(View.OnClickListener listener) {
        iconView.setOnClickListener(listener);
        return this;
    }

    /**
     * null hides the action.
     */
    public CNToolbar setActionText(@Nullable String text) {
        if (text == null) {
            // Hiding the action keeps its text and click listener, so a later setActionText shows
            // it with the same listener.
            return hideAction();
        }
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    public CNToolbar setAction(View.OnClickListener listener) {
        // The listener is set apart from the text, so it can be attached before or after the
        // action is shown.
        actionView.setOnClickListener(listener);
        return this;
    }

    public CNToolbar hideAction() {
        actionView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows the search field in place of the title. Each change of its text is reported to
     * onType (when empty or at least minSearchLength long), the keyboard's search key to onSubmit
     * (trimmed, at least minSearchLength long). The clear button empties the field, or ends the
     * search when it is empty.
     */
    public CNToolbar enableStikySearch(@StringRes int hint) {
        // The title stays hidden until setTitle is called, which shows it again next to the search
        // field.
        titleView.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        searchInput.setHint(hint);
        // A single line together with IME_ACTION_SEARCH turns the keyboard's action key into a
        // search key that reaches the editor-action listener below, and not into a new line.
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnClickListener(new RowClickDispatcher(this, 0));
        searchContainer.setOnClickListener(new RowClickDispatcher(this, 0));
        searchClearView.setOnClickListener(new ViewActionClickListener(this, 4));
        // Runs for every editor action. Returning true marks the action as handled. The text is
        // trimmed first, so with the minimum at 3, "  ab  " becomes "ab", which is too short and
        // is not submitted.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            String value = searchInput.getText().toString().trim();
            if (onSearchListener != null && value.length() >= minSearchLength) {
                onSearchListener.onSubmit(value);
            }
            return true;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The text is not trimmed here, unlike on submit. With the minimum at 3, "a" and
                // "ab" are skipped, while "" and "abc" are reported. Deleting from "abc" to "ab"
                // therefore sends nothing until the field is empty.
                if (onSearchListener != null && (value.isEmpty() || value.length() >= minSearchLength)) {
                    onSearchListener.onType(value);
                }
            }
        });
        return this;
    }

    public CNToolbar setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
        return this;
    }

    public CNToolbar setMinSearchLength(int minSearchLength) {
        // A value of 0 or less lets every text through to onType and onSubmit.
        this.minSearchLength = minSearchLength;
        return this;
    }

    public CNToolbar setSearchValue(@Nullable String value) {
        // Once enableStikySearch has run, setting the text fires its watcher, so onType receives
        // the new value if it passes the length rule.
        return setSearchValue(value, searchInput);
    }

    /**
     * Writes the value (null as empty) into the given field, the toolbar's own one when null.
     */
    public CNToolbar setSearchValue(@Nullable String value, @Nullable EditText input) {
        (input != null ? input : searchInput).setText(value != null ? value : "");
        return this;
    }

    /**
     * Focuses the search field and opens the keyboard.
     */
    public void startSearch() {
        searchInput.requestFocus();
        // The manager may be null, in which case only the focus changes. SHOW_IMPLICIT is a
        // request that the system may ignore.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Leaves the search field, closes the keyboard and tells the listener.
     */
    public void endSearch() {
        // The text in the field is kept. Only the focus and the keyboard are dropped.
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden through the field's window token, so the field must still be
            // attached to a window.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        if (onSearchListener != null) {
            onSearchListener.onClose();
        }
    }

    /**
     * All methods have empty defaults, so a listener overrides only the events it needs.
     */
    public interface OnSearchListener {
        default void onType(String text) {
        }

        default void onSubmit(String text) {
        }

        default void onClose() {
        }
    }
}
