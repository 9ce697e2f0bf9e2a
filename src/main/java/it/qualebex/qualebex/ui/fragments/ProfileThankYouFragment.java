/*
 * Thank-you screen offering to fill in the profile or skip. fromNavigation is read from the
 * "navigation_key" argument and is false when there are no arguments. Fill profile asks the host
 * listener to show the profile with that flag. Skip closes the activity when fromNavigation is set
 * and an activity is attached, and otherwise asks the listener to skip.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class ProfileThankYouFragment extends CoreFragment {

	public ProfileEventListener profileListener;
	public boolean fromNavigation;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement ProfileEventListener, or both buttons that use the
			// listener will find it null.
			profileListener = (ProfileEventListener) context;
		} catch (Exception e) {
			profileListener = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_thank_you, container, false);
		CNToolbar toolbar = CNToolbar.build(getActivity(), view);
		if (toolbar != null) {
			toolbar.showBack();
		}
		if (getArguments() != null) {
			fromNavigation = getArguments().getBoolean("navigation_key");
		}
		QualeBexTextView fillProfileBtn = view.findViewById(R.id.profile_thank_you_confirm_btn);
		fillProfileBtn.setOnClickListener(v -> profileListener.showUserProfileFragment(false, fromNavigation));
		QualeBexTextView skipBtn = view.findViewById(R.id.profile_thank_you_skip);
		skipBtn.setOnClickListener(v -> {
			if (fromNavigation && getActivity() != null) {
				getActivity().finish();
			} else {
				profileListener.onSkipButton();
			}
		});
		return view;
	}

}
