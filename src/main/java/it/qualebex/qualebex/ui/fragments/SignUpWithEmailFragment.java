/*
 * Builds a sign-up screen with two swipeable pages: one takes an email address, the other a phone
 * number with a dialing prefix, and each has a confirm button and a privacy text with two tappable
 * links. onCreateView sets up the toolbar, a bottom search sheet filled with prefixes from
 * CityHelper, and a ViewPager whose inner adapter inflates both pages. Each page's text watcher
 * writes the validated input into the public email or phoneNumber field, clears it while the text
 * is invalid, and switches the confirm button between its active and deactivated look. A prefix
 * picked in the bottom sheet comes back through onSearchResult into prefixView.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.PrivacyLinkSpan;
import app.callbacks.PrivacyLinkSpanSecond;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignUpEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

import app.listeners.ActionClickListener;
import app.listeners.EventClickListener;
import app.listeners.FeedClickListener;
import app.listeners.FormClickListener;

public class SignUpWithEmailFragment extends CoreFragment implements BottomSearchSheetListener {

    /**
     * Set in onAttach from the host context; it is null when that context does not implement
     * SignUpEventListener, so any use must check for null.
     */
    public SignUpEventListener signUpListener;
    public BottomSearchSheetDialog bottomSheetDialog;
    /**
     * Assigned only when the adapter inflates the phone page, so it is null until that page
     * exists.
     */
    public QualeBexTextView prefixView;

    /**
     * Holds the last text accepted by RegexUtil.isValidEmail, or null as soon as the text stops
     * being valid.
     */
    public String email;
    /**
     * Holds the last valid phone text with spaces removed, so "333 12 34" would be stored as
     * "3331234" if the check accepts it; null while the text is invalid.
     */
    public String phoneNumber;

    public SignUpWithEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_sign_up_with_email, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), contentView);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        // The dialog gets this fragment as its listener, so a picked prefix lands in
        // onSearchResult.
        bottomSheetDialog = new BottomSearchSheetDialog(getActivity(), (LinearLayout) contentView.findViewById(R.id.bottom_sheet_dialog_container), R.string.search_prefix, contentView.findViewById(R.id.container), this);

        // The prefix list loads only while a context is attached; on IOException the sheet stays
        // without data and the rest of the screen still builds.
        if (getContext() != null) {
            try {
                ArrayList<String> list = CityHelper.getPrefixList(getContext());
                bottomSheetDialog.setData(list);
            } catch (IOException e) {
                // silence
            }
        }

        ((LinearLayout)contentView.findViewById(R.id.toolbar_skip_btn)).setOnClickListener(new FormClickListener(this, 4));

        ViewPager viewPager = contentView.findViewById(R.id.signup_with_email_pager);
        viewPager.setAdapter(new SignUpWithEmailAdapter());

        TabLayout tabLayout = contentView.findViewById(R.id.signup_with_email_tabs);
        // Passing true makes TabLayout refresh its tabs when the adapter's data changes; the tab
        // labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager, true);

        return contentView;
    }

    /**
     * Each page's view is also the key ViewPager tracks, which is why isViewFromObject compares by
     * identity and destroyItem removes the object as a View.
     */
    public class SignUpWithEmailAdapter extends PagerAdapter {
        /**
         * Both fields hold the enclosing fragment; the click listeners receive the adapter itself.
         */
        public final SignUpWithEmailFragment fragment = SignUpWithEmailFragment.this;
        public final SignUpWithEmailFragment outer = fragment;

        /**
         * Index 0 is the email page's title and index 1 the phone page's, matching the branches in
         * instantiateItem, and the array length gives getCount its value of 2.
         */
        public final String[] tabTitles = new String[]{
                getString(R.string.sign_up_email_tab_2),
                getString (R.string.sign_up_email_tab_1)
        };

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View item;

            int privacyStringId;

            // Position 0 builds the email page and any other position builds the phone page.
            // Inflating with a null parent means the item root's layout_ attributes are not
            // resolved against the container.
            if(position == 0) {
                item = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_email, null);

                LinearLayout confirmBtnHolder = item.findViewById(R.id.sign_up_email_confirm_btn_container);
                QualeBexTextView confirmButton = item.findViewById(R.id.sign_up_email_confirm_btn);
                confirmButton.setOnClickListener(new FeedClickListener(this, 6));

                AppCompatEditText emailEditText = item.findViewById(R.id.sign_up_email);
                emailEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit; a valid address turns on the active look, and
                        // anything else clears email so a stale address cannot be confirmed.
                        if(RegexUtil.isValidEmail(s.toString())) {
                            email = s.toString();
                            confirmButton.setTextColor(ContextCompat.getColor(item.getContext(), R.color.buttonActiveTextColor));
                            confirmBtnHolder.setBackground(ContextCompat.getDrawable(item.getContext(), R.drawable.button_active));
                        } else {
                            email = null;
                            confirmButton.setTextColor(ContextCompat.getColor(item.getContext(), R.color.buttonDeactivatedTextColor));
                            confirmBtnHolder.setBackground(ContextCompat.getDrawable(item.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });

                privacyStringId = R.id.sign_up_email_privacy;
            } else {
                item = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_up_phone_number, null);

                LinearLayout confirmBtnHolder = item.findViewById(R.id.sign_up_phone_confirm_btn_container);
                QualeBexTextView confirmButton = item.findViewById(R.id.sign_up_phone_confirm_btn);
                confirmButton.setOnClickListener(new EventClickListener(this, 5));

                prefixView = item.findViewById(R.id.sign_up_prefix);
                // Default prefix, set again each time the page is created, until onSearchResult
                // replaces it.
                prefixView.setText("+39");
                prefixView.setOnClickListener(new ActionClickListener(this, 6));

                AppCompatEditText phoneEditText = item.findViewById(R.id.sign_up_phone_number);
                phoneEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(RegexUtil.isValidPhoneNumber(s.toString())) {
                            // Spaces are removed only after validation, so the check sees the text
                            // as typed.
                            phoneNumber = s.toString().replace(" ", "");
                            confirmButton.setTextColor(ContextCompat.getColor(item.getContext(), R.color.buttonActiveTextColor));
                            confirmBtnHolder.setBackground(ContextCompat.getDrawable(item.getContext(), R.drawable.button_active));
                        } else {
                            phoneNumber = null;
                            confirmButton.setTextColor(ContextCompat.getColor(item.getContext(), R.color.buttonDeactivatedTextColor));
                            confirmBtnHolder.setBackground(ContextCompat.getDrawable(item.getContext(), R.drawable.button_deactivated));
                        }
                    }
                });
                privacyStringId = R.id.sign_up_phone_privacy;
            }

            // The privacy view id was chosen in each branch because each page layout uses its own
            // id.
            setupLegalLinks(SignUpWithEmailFragment.this, getString(R.string.sign_up_privacy), item.findViewById(privacyStringId));

            // Adding the view to the container is required, since ViewPager only shows views the
            // adapter has attached.
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Turns two fixed phrases inside privacyString into clickable spans, so both phrases must
     * appear in the string passed in.
     */
    public static void setupLegalLinks(SignUpWithEmailFragment fragment, String privacyString, TextView privacyView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(privacyString);

        int postTermsIndex = privacyString.indexOf("Termini di Servizio");
        int postPrivacyIndex = privacyString.indexOf("Informativa sulla Privacy");

        // 19 is the length of "Termini di Servizio" (7+1+2+1+8), so the span covers exactly that
        // phrase; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        builder.setSpan(new PrivacyLinkSpan(fragment), postTermsIndex, postTermsIndex+19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 25 is the length of "Informativa sulla Privacy" (11+1+5+1+7).
        builder.setSpan(new PrivacyLinkSpanSecond(fragment), postPrivacyIndex, postPrivacyIndex+25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyView.setText(builder);
        // LinkMovementMethod routes taps on the text to the spans' click handlers; without it the
        // spans are styled but do not respond.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the host does not implement SignUpEventListener, the cast throws ClassCastException,
        // which is caught here so attaching still succeeds with a null listener.
        try {
            signUpListener = (SignUpEventListener) context;
        }
        catch (Exception ignored) { signUpListener = null; }
    }

    @Override
    public void onSearchResult(String prefix) {
        // Relies on the phone page having been instantiated so that prefixView is set; the picked
        // prefix replaces the "+39" default.
        prefixView.setText(prefix);
    }
}
