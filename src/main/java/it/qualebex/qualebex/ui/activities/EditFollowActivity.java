/*
 * Hosts the follow settings in one container. The rows fragment is added once, and each row swaps
 * in an editor fragment for its feed type on the back stack, so going back pops to the rows again.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Content manager: the follow settings rows (zones, channels, topics); each row opens the editor of
 * what is followed and disabled of that type, which goes back to the rows.
 */
public class EditFollowActivity extends CoreActivity implements SettingsFollowListener, EditFollowFragment.EditFollowEventListener {

    /**
     * Starts with no extras, since the rows need nothing from the caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, EditFollowActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_follow);

        // A restored activity keeps the fragments it already shows.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_follow_container, new SettingsFollowFragment())
                    .commit();
        }
    }

    @Override
    public void showEditFollow(FeedModel.FeedType feedType) {
        Bundle arguments = new Bundle();
        // The type travels under "type.key" as the enum constant's name, not as its ordinal or
        // display text.
        arguments.putString("type.key", feedType.name());

        EditFollowFragment fragment = new EditFollowFragment();
        fragment.setArguments(arguments);

        // Using replace with addToBackStack keeps the rows fragment restorable, so one back press
        // returns to the rows instead of leaving the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_follow_container, fragment)
                .addToBackStack(feedType.name())
                .commit();
    }

    @Override
    public void onBack() {
        // The editor's back goes through the normal back path, which pops the editor entry; when
        // the back stack is empty the activity finishes instead.
        onBackPressed();
    }
}
