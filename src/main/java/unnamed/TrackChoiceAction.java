/*
 * One choice in a track menu; running it rebuilds the player's track parameters from the current
 * ones.
 */
package unnamed;

import com.elteria.yourmedia_tv.NativePlayerActivity;

/** Enables the track type and selects one track of the group. */
public final class TrackChoiceAction implements Runnable {
    public final NativePlayerActivity activity;
    public final int type;
    public final TrackGroupInfo group;
    public final int index;

    public TrackChoiceAction(NativePlayerActivity activity, int type, TrackGroupInfo group, int index) {
        this.activity = activity;
        this.type = type;
        this.group = group;
        this.index = index;
    }

    @Override
    public final void run() {
        PlayerEngine player = activity.player;
        // The type is enabled again first, which undoes an earlier disable such as the menu's
        // no-subtitles entry; then the override selects the track at index within
        // group.mediaGroup, and the other settings are kept.
        player.setTrackSelectionParameters(new TrackParamsBuilder(player.getTrackSelectionParameters())
                .setTrackTypeDisabled(type, false)
                .setOverrideForType(group.mediaGroup, index)
                .build());
    }
}
