/*
 * Runs the email-or-phone sign-in screen. onCreateView builds a two-page pager with tabs, a bottom
 * sheet for picking a dialling prefix, and the controller, session, analytics and keyboard
 * helpers; page listeners and signInWithEmail read these from the fragment's public fields. Page 0
 * takes email and password and page 1 a phone number. Both pages restyle their confirm button as
 * the input changes and prefill from the session's last sign-in. The bottom sheet reports a chosen
 * prefix through onSearchResult, and signInWithEmail starts the request after showing the progress
 * overlay and hiding the keyboard.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.SignInWithEmailButtonClickListener;
import app.callbacks.SignInWithEmailEditorActionListener;
import app.callbacks.SignInWithEmailResponseHandler;

import app.listeners.ActionClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.FormClickListener;
import app.listeners.FormClickListener2;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.SignUpActivity;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.SignInEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class SignInWithEmailFragment extends CoreFragment implements BottomSearchSheetListener
{
    public UserController userController;
    public QualeBexSession session;
    public QualeBexAnalytics analytics;
    public KeyboardUtil keyboardUtil;

    /**
     * Overlay that signInWithEmail makes visible before it sends a sign-in request.
     */
    public View progressContainer;
    public BottomSearchSheetDialog bottomSheetDialog;
    public SignInEventListener eventListener;

    /**
     * Holds the phone number with spaces removed while the field passes validation, and null
     * otherwise. The phone page's text watcher keeps it current.
     */
    public String phoneNumber;
    /**
     * Set only when the phone page is instantiated, so it is null until that page's view exists.
     */
    public QualeBexTextView prefixView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_sign_in_with_email, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), v);
        if(toolbar != null)
        {
            toolbar.setTitle(R.string.sign_in_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }

        progressContainer = v.findViewById(R.id.progress_container);

        LinearLayout bottomLayout = v.findViewById(R.id.bottom_sheet_dialog_container);
        // The sheet gets this fragment as its listener, so a picked entry comes back through
        // onSearchResult.
        bottomSheetDialog = new BottomSearchSheetDialog(getActivity(), bottomLayout, R.string.search_prefix, v.findViewById(R.id.container), this);

        if(getContext() != null)
        {
            // If the prefix list cannot be read, the IOException is swallowed and setData is
            // skipped. The rest of the screen is still built.
            try
            {
                ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
                bottomSheetDialog.setData(prefixList);
            }
            catch (IOException e)
            {
                // Empty block
            }
        }

        LinearLayout skipBtn = v.findViewById(R.id.toolbar_skip_btn);
        // The skip row's listener receives this fragment and the code 4.
        skipBtn.setOnClickListener(new FormClickListener2(this,4));

        ViewPager viewPager = v.findViewById(R.id.signup_with_email_pager);
        // The adapter is an inner class. Its tab titles are resolved through this fragment's
        // getString when it is constructed, so it must be created while the fragment is attached.
        viewPager.setAdapter(new SignInWithEmailAdapter());

        TabLayout tabs = v.findViewById(R.id.signup_with_email_tabs);
        // Passing true makes the tabs follow changes to the adapter and take their labels from
        // getPageTitle.
        tabs.setupWithViewPager(viewPager, true);

        // instantiateItem reads session and analytics, so both must be set before the pager builds
        // its pages.
        userController = new UserController(this);
        session = QualeBexSession.getInstance(getContext());

        analytics = QualeBexAnalytics.getInstance(getContext());

        if(getActivity() != null)
        {
            // keyboardUtil is created only when an activity is present.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        return v;
    }


    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            // A host that does not implement SignInEventListener makes the cast throw and leaves
            // eventListener null.
            eventListener = (SignInEventListener) context;
        }
        catch (Exception e)
        {
            eventListener = null;
        }
    }


    @Override
    public void onSearchResult(String result)
    {
        // Writes the prefix picked in the bottom sheet into the phone page's prefix view,
        // replacing the default literal.
        prefixView.setText(result);
    }


    /**
     * Serves the two sign-in pages. Position 0 builds the email form and any other position the
     * phone form. The key for each page is its root view.
     */
    public class SignInWithEmailAdapter extends PagerAdapter
    {
        /**
         * Listeners built inside this adapter are handed the adapter, and this field leads them
         * back to the enclosing fragment.
         */
        public final SignInWithEmailFragment fragment = SignInWithEmailFragment.this;

        /**
         * Index 0 holds the sign_up_email_tab_2 string for the email page and index 1 the
         * sign_up_email_tab_1 string for the phone page. The array length is also getCount, so the
         * pager has two pages.
         */
        public final String[] tabTitles = {getString(R.string.sign_up_email_tab_2), getString(R.string.sign_up_email_tab_1)};


        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            // position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            View v = null;

            switch (position)
            {
                case 0:
                    // Inflating with a null parent means the layout parameters on the item
                    // layout's root are not applied. The view is attached further down with
                    // container.addView.
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_email, null);

                    LinearLayout confirmLayout = v.findViewById(R.id.sign_in_email_confirm_btn_container);
                    QualeBexTextView confirmBtn = v.findViewById(R.id.sign_in_email_confirm_btn);

                    final AppCompatEditText emailEdit = v.findViewById(R.id.sign_in_email);
                    final AppCompatEditText passwordEdit = v.findViewById(R.id.sign_in_password);

                    final View rootView = v;

                    QualeBexTextView forgotPasswordBtn = v.findViewById(R.id.sign_in_forgot_password_btn);
                    // Here this is the adapter, not the fragment, so the listener gets the adapter
                    // together with the code 3.
                    forgotPasswordBtn.setOnClickListener(new FormClickListener(this,3));

                    // The confirm button is active only while both fields hold text
                    emailEdit.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                            // Empty block
                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Empty block
                        }


                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            if(!s.toString().isEmpty() && passwordEdit.getText() != null && !passwordEdit.getText().toString().isEmpty())
                            {
                                confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
                                confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                            }
                            else
                            {
                                confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
                                confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                            }
                        }
                    });

                    passwordEdit.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                            // Empty block
                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Empty block
                        }


                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // This watcher runs the same test as the email watcher from the other
                            // side, so typing in either field re-checks both. For example,
                            // clearing the password while the email is filled turns the button
                            // back off.
                            if(!s.toString().isEmpty() && emailEdit.getText() != null && !emailEdit.getText().toString().isEmpty())
                            {
                                confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonActiveTextColor));
                                confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
                            }
                            else
                            {
                                confirmBtn.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.buttonDeactivatedTextColor));
                                confirmLayout.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
                            }
                        }
                    });

                    // The keyboard action in the password field gets its own listener, which
                    // receives the adapter and both fields.
                    passwordEdit.setOnEditorActionListener(new SignInWithEmailEditorActionListener(this, emailEdit, passwordEdit));

                    // Fonts are applied only while the fragment still has a context; otherwise the
                    // fields keep their default typeface.
                    if(getContext() != null)
                    {
                        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.otf");
                        emailEdit.setTypeface(font);
                        passwordEdit.setTypeface(font);
                        passwordEdit.setTypeface(font);
                    }

                    // The screen view is recorded each time page 0 is built, not once per
                    // fragment.
                    analytics.trackScreen(getActivity(), "Login - UserPass");

                    // The email is prefilled only when the last sign-in type equals "e_mail",
                    // ignoring case. setText fires the email watcher, and the button stays off
                    // because the password field is still empty.
                    if(session.getLastType(emailEdit.getContext()).equalsIgnoreCase("e_mail"))
                    {
                        emailEdit.setText(session.getLastUser(getContext()));
                    }

                    // The confirm button is wired after the prefill, and its listener receives the
                    // adapter and both fields.
                    confirmBtn.setOnClickListener(new SignInWithEmailButtonClickListener(this, emailEdit, passwordEdit));
                    break;


                // Any position other than 0 builds the phone page; with getCount at 2, that means
                // only position 1.
                default:
                    v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sign_in_phone_number, null);

                    final QualeBexTextView phoneConfirmBtn = v.findViewById(R.id.sign_in_phone_confirm_btn);
                    // The phone confirm button's listener receives the adapter and the code 5.
                    phoneConfirmBtn.setOnClickListener(new ActionClickListener(this, 5));

                    // Stored on the fragment so that onSearchResult can update it when a prefix is
                    // picked.
                    prefixView = v.findViewById(R.id.sign_in_prefix);

                    final View parent = v;

                    final AppCompatEditText phoneEdit = v.findViewById(R.id.sign_in_phone_number);

                    final LinearLayout phoneConfirmLayout = v.findViewById(R.id.sign_in_phone_confirm_btn_container);

                    // Each time this page is built, the prefix resets to this literal, which drops
                    // any earlier pick.
                    prefixView.setText("+39");
                    
                    // Clicking the prefix passes the adapter and the code 6 to a dispatcher.
                    prefixView.setOnClickListener(new DispatchClickListener(this, 6));

                    phoneEdit.addTextChangedListener(new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                            // Empty block
                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Empty block
                        }


                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // When the text passes RegexUtil.isValidPhoneNumber, phoneNumber keeps
                            // it with spaces removed, so "333 123 4567" would be stored as
                            // "3331234567". Text that fails sets phoneNumber to null and turns the
                            // button off.
                            if(RegexUtil.isValidPhoneNumber(s.toString()))
                            {
                                phoneNumber = s.toString().replace(" ", "");
                                phoneConfirmBtn.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.buttonActiveTextColor));
                                phoneConfirmLayout.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.button_active));
                            }
                            else
                            {
                                phoneNumber = null;
                                phoneConfirmBtn.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.buttonDeactivatedTextColor));
                                phoneConfirmLayout.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.button_deactivated));
                            }
                        }
                    });

                    // The phone field is prefilled only when the last sign-in type equals
                    // "msisdn", ignoring case. The watcher above then takes the number.
                    if(session.getLastType(phoneEdit.getContext()).equalsIgnoreCase("msisdn"))
                    {
                        phoneEdit.setText(session.getLastUser(phoneEdit.getContext()));
                    }

                    break;
            }

            // The pager expects instantiateItem to add the page itself. The returned view is the
            // key later passed to destroyItem and isViewFromObject.
            container.addView(v);

            return v;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }


        @Override
        public int getCount()
        {
            return tabTitles.length;
        }
    }


    /**
     * Uses progressContainer, keyboardUtil and userController, so onCreateView must have run on
     * the fragment first. The overlay and keyboard changes are made before the request is sent.
     */
    public static void signInWithEmail(SignInWithEmailFragment fragment, String email, String password)
    {
        fragment.progressContainer.setVisibility(View.VISIBLE);

        fragment.keyboardUtil.hideKeyboard();

        // Looks up the email sign-up type on the controller and sends it with the credentials. The
        // fragment is handed to the response handler.
        fragment.userController.signInWithEmailAndPassword(fragment.userController.getSignUpType(SignUpActivity.SignUpType.EMAIL), email, password, new SignInWithEmailResponseHandler(fragment));
    }
}
