/*
 * Builds a settings row in code: a horizontal layout with an icon, a title that takes the spare
 * width and, by the rowType attribute, a radio button or a switch at the end. The constructor
 * reads rowTitle, rowIcon and rowType once. Later changes go through the setters, each of which
 * does nothing for a control the row lacks. Clicks on the row and changes of the switch reach
 * callers through separate listeners.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import app.ui.views.UserRowCheckedListener;

import it.qualebex.qualebex.R;

/**
 * One row of the settings lists: an optional icon and a title, and, by rowType, nothing else (a
 * row that opens something), a radio button (one choice of several) or a switch.
 */
public class UserRowView extends LinearLayout {

    /**
     * Values of the rowType attribute; any other value gives a row with no control, as
     * TYPE_SECTION does.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_RADIO = 1;
    public static final int TYPE_SWITCH = 2;

    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    /**
     * Null unless the row was built as TYPE_RADIO; switchView likewise exists only for
     * TYPE_SWITCH.
     */
    @Nullable
    public AppCompatRadioButton radioButton;
    @Nullable
    public SwitchCompat switchView;

    public UserRowView(Context context) {
        this(context, null);
    }

    public UserRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and turned into pixels by dp, so the row keeps its size across
        // screen densities.
        setMinimumHeight(dp(56));
        setPadding(dp(16), 0, dp(16), 0);

        iconView = new AppCompatImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(dp(16));
        addView(iconView, iconParams);

        titleView = new AppCompatTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the title take all the width the icon and control leave,
        // which keeps the control at the row's end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // All attribute reads come before recycle, which must follow once the values are out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserRowView, defStyleAttr, 0);
        titleView.setText(typedArray.getString(R.styleable.UserRowView_rowTitle));
        int icon = typedArray.getResourceId(R.styleable.UserRowView_rowIcon, 0);
        // Without a rowType the row gets no control.
        int type = typedArray.getInt(R.styleable.UserRowView_rowType, TYPE_SECTION);
        typedArray.recycle();

        setIcon(icon);

        if (type == TYPE_RADIO) {
            // The row's click decides the choice, so the button only shows it.
            radioButton = new AppCompatRadioButton(context);
            radioButton.setClickable(false);
            radioButton.setFocusable(false);
            addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else if (type == TYPE_SWITCH) {
            switchView = new SwitchCompat(context);
            // The switch stays clickable, so a tap on it toggles it, while a tap elsewhere on the
            // row goes to the row's click listener.
            addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public final int dp(int dp) {
        // Rounds to the nearest pixel: at a density of 2.625, dp(16) is 42 and dp(56) is 147.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public void setOnSectionClickListener(@Nullable View.OnClickListener listener) {
        // The listener covers the whole row, the radio button included, since that button takes no
        // clicks itself.
        setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /**
     * 0 hides the icon.
     */
    public void setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        // GONE also drops the icon's end margin, so the title moves to the row's start.
        iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
    }

    public void setRadioChecked(boolean checked) {
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    public void setSwitchChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Acts on the switch only; a radio row is unaffected.
     */
    public void setChekBoxEnabled(boolean enabled) {
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    /**
     * Every change of the switch, by the user or by setSwitchChecked, reaches the listener with
     * this row.
     */
    public void setCheckBoxOnChange(OnUserRowViewChanged listener) {
        setCheckBoxOnChange(new UserRowCheckedListener(this, listener));
    }

    /**
     * null stops the reports, e.g. while the switch is set from code.
     */
    public void setCheckBoxOnChange(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    public interface OnUserRowViewChanged {
        void onUserRowViewChanged(UserRowView rowView, CompoundButton buttonView, boolean checked);
    }
}
