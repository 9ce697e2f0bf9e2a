/*
 * Builds new track selection parameters for the player held by owner.this$0. They hold an override
 * for trackGroup with only the chosen track index, and they take the chosen track's type out of
 * the disabled set. The parameters are applied, owner.d receives option.c and m0 is dismissed.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableList;

import java.util.HashSet;

/** Selects a single track of a group as override and re-enables its track type. */
public final class TrackOverrideClickListener implements View.OnClickListener {

    public final StyledPlayerControlView.j_2 owner;
    public final TrackGroup trackGroup;
    public final StyledPlayerControlView.i_2 option;

    public TrackOverrideClickListener(StyledPlayerControlView.j_2 owner, TrackGroup trackGroup, StyledPlayerControlView.i_2 option) {
        this.owner = owner;
        this.trackGroup = trackGroup;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.j_2 owner = this.owner;
        TrackGroup trackGroup = this.trackGroup;
        StyledPlayerControlView.i_2 option = this.option;
        Player player = owner.this$0.O;
        // With no player nothing happens, not even the dismiss.
        if (player != null) {
            TrackSelectionParameters trackSelectionParameters = player.getTrackSelectionParameters();
            // setOverrideForType drops any existing override of the same track type before adding
            // this one, so only one override per type remains.
            TrackSelectionOverrides build = trackSelectionParameters.trackSelectionOverrides.buildUpon().setOverrideForType(new TrackSelectionOverrides.TrackSelectionOverride(trackGroup, ImmutableList.of(Integer.valueOf(option.b)))).build();
            // The disabled types are copied into a mutable set, so the current parameters stay
            // unchanged.
            HashSet hashSet = new HashSet(trackSelectionParameters.disabledTrackTypes);
            // Removing the type turns it back on even if the user had turned it off.
            hashSet.remove(Integer.valueOf(option.a.getTrackType()));
            Assertions.checkNotNull(owner.this$0.O).setTrackSelectionParameters(trackSelectionParameters.buildUpon().setTrackSelectionOverrides(build).setDisabledTrackTypes(hashSet).build());
            owner.d(option.c);
            owner.this$0.m0.dismiss();
        }
    }
}
