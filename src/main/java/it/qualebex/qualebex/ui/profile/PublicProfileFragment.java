/*
 * Shows a user profile by embedding a ProfileFeedFragment and overlaying a title banner when the
 * profile is empty or blocked. The author id and the personal flag travel from newInstance through
 * the arguments into onCreate and are passed unchanged to the feed fragment. The feed reports
 * emptiness through onEmptyProfile, and setIsBlock hides the feed and shows the blocked title. A
 * blocked profile wins over the empty one, and emptyProfile is remembered so that unblocking
 * brings the empty title back. onResume tags the screen with one label for UXCam and two analytics
 * trackers.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.uxcam.UXCam;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class PublicProfileFragment extends CoreFragment implements ProfileFeedFragment.ProfileFeedEvent {

    public static final String PERSONAL_PROFILE_KEY = "personal-profile-key";

    public ProfileFeedFragment profileFeedFragment;

    public String authorId;
    public boolean personalProfile;
    public boolean emptyProfile;
    public boolean blocked;
    public View blockTopLine;
    public View container;
    public View blockTitleContainer;
    public QualeBexTextView blockTitle;

    /**
     * Stores the id under "comment-author-id", the key onCreate and the feed fragment's arguments
     * also use.
     */
    public static PublicProfileFragment newInstance(String authorId, boolean personalProfile) {
        Bundle args = new Bundle();
        args.putString("comment-author-id", authorId);
        args.putBoolean(PERSONAL_PROFILE_KEY, personalProfile);

        PublicProfileFragment fragment = new PublicProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFeedFragment getProfileFeedFragment() {
        return profileFeedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            authorId = getArguments().getString("comment-author-id");
            personalProfile = getArguments().getBoolean(PERSONAL_PROFILE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        blockTopLine = root.findViewById(R.id.fragment_profile_top_line);
        this.container = root.findViewById(R.id.fragment_profile_container);
        blockTitleContainer = root.findViewById(R.id.fragment_profile_block_title_container);
        blockTitle = root.findViewById(R.id.fragment_profile_block_title);
        // The feed fragment gets a fresh Bundle with the same two values and is placed in the
        // container through the activity's fragment manager; the cast requires a
        // PublicProfileActivity context.
        profileFeedFragment = new ProfileFeedFragment(this);
        Bundle args = new Bundle();
        args.putString("comment-author-id", authorId);
        args.putBoolean(PERSONAL_PROFILE_KEY, personalProfile);
        profileFeedFragment.setArguments(args);
        ((PublicProfileActivity) root.getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(this.container.getId(), profileFeedFragment)
                .commit();
        return root;
    }

    @Override
    public void onEmptyProfile() {
        // The flag is recorded even when the banner can't be shown yet, so a later
        // setIsBlock(false) can show it.
        emptyProfile = true;
        // Skipped before the view exists or while blocked, so the blocked title is never
        // overwritten.
        if (blockTitleContainer != null && !blocked && getContext() != null) {
            blockTitle.setText(getContext().getString(R.string.profile_user_empty_title));
            blockTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Personal or other-user label, used the same way by UXCam and both trackers.
        String screenName = personalProfile ? "Personal Profile" : "User Profile";
        UXCam.tagScreenName(screenName);

        if (getActivity() != null) {
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), personalProfile ? "Personal Profile" : "User Profile");
            ((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics().trackScreen(personalProfile ? "Personal Profile" : "User Profile");
        }
    }

    /**
     * Uses the views without null checks, so it must be called after onCreateView.
     */
    public void setIsBlock(boolean isBlock) {
        blocked = isBlock;
        blockTopLine.setVisibility(isBlock ? View.GONE : View.VISIBLE);
        container.setVisibility(isBlock ? View.GONE : View.VISIBLE);

        if (getContext() != null) {
            blockTitle.setText(getContext().getString(R.string.profile_user_block_title));
            // The blocked text is set even when unblocking, but the banner is then hidden and the
            // empty check below may replace the text.
            blockTitleContainer.setVisibility(isBlock ? View.VISIBLE : View.GONE);
        }

        // Unblocking an empty profile restores the empty title.
        if (!isBlock && emptyProfile)
            onEmptyProfile();
    }
}
