/*
 * Collects a dialling prefix and a phone number for a password reset. The prefix starts as "+39"
 * and can be changed through a searchable bottom sheet, filled from CityHelper's prefix list,
 * which calls onSearchResult with the choice. The typed number is checked on every edit, and
 * confirm passes the prefix and the number to the host activity's ResetPasswordEventListener as a
 * ResetPassword.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ResetPassword;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;

public class PhoneResetPasswordFragment extends CoreFragment implements BottomSearchSheetListener {

	public ResetPasswordEventListener resetPasswordListener;
	public QualeBexTextView prefixView;
	public BottomSearchSheetDialog prefixDialog;
	public String phoneNumber;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement ResetPasswordEventListener. Otherwise the field
			// stays null and confirm has no listener to call.
			resetPasswordListener = (ResetPasswordEventListener) context;
		} catch (Exception e) {
			resetPasswordListener = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_reset_password, container, false);
		CNToolbar toolbar = CNToolbar.build(getActivity(), view);
		if (toolbar != null) {
			toolbar.setTitle(R.string.reset_password_toolbar_title, CNToolbar.GRAVITY_CENTER);
			toolbar.showBack();
		}
		prefixView = view.findViewById(R.id.sign_up_prefix);
		prefixView.setText("+39");
		// The lambda reads prefixDialog when clicked, so creating the dialog on the next line is
		// soon enough.
		prefixView.setOnClickListener(v -> prefixDialog.showHide());
		prefixDialog = new BottomSearchSheetDialog(getActivity(),
				view.findViewById(R.id.bottom_sheet_dialog_container),
				R.string.search_prefix, view.findViewById(R.id.container), this);
		if (getContext() != null) {
			try {
				ArrayList<String> prefixList = CityHelper.getPrefixList(getContext());
				prefixDialog.setData(prefixList);
			} catch (IOException e) {
			}
		}
		LinearLayout confirmBtnContainer = view.findViewById(R.id.reset_password_phone_confirm_btn_container);
		QualeBexTextView confirmBtn = view.findViewById(R.id.reset_password_phone_confirm_btn);
		confirmBtn.setOnClickListener(v -> {
			if (phoneNumber != null) {
				// Confirm does nothing until a valid number has been stored. substring(1) drops
				// the first character of the prefix, so the default "+39" is sent as "39".
				resetPasswordListener.onPhoneSelection(new ResetPassword(prefixView.getText().toString().substring(1), phoneNumber));
			}
		});
		AppCompatEditText editCurrentPassword = view.findViewById(R.id.sign_up_phone_number);
		editCurrentPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Validity is checked on the raw text, and the number is stored without spaces, so
				// "333 123 4567" is stored as "3331234567". An invalid number resets phoneNumber
				// to null, so confirm does nothing, and changes the button's look.
				if (RegexUtil.isValidPhoneNumber(s.toString())) {
					phoneNumber = s.toString().replace(" ", "");
					confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonActiveTextColor));
					confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_active));
				} else {
					phoneNumber = null;
					confirmBtn.setTextColor(ContextCompat.getColor(view.getContext(), R.color.buttonDeactivatedTextColor));
					confirmBtnContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.button_deactivated));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		return view;
	}

	@Override
	public void onSearchResult(String result) {
		// The chosen result is shown as-is, and confirm later reads it from this view.
		prefixView.setText(result);
	}

}
