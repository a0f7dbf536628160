// Stand-in for Media3's Tracks.Group: a group of tracks of one type, which of them the device
// supports and which is selected.
package unnamed;

public final class TrackGroupInfo {
    public final MediaGroup mediaGroup;
    public final int length;
    public boolean[] selected;
    private final boolean[] supported;

    public TrackGroupInfo(MediaGroup mediaGroup, boolean[] supported) {
        this.mediaGroup = mediaGroup;
        this.length = mediaGroup.formats.length;
        this.supported = supported;
        // Every track starts unselected; Media3's Tracks.Group takes the selections in its
        // constructor instead.
        this.selected = new boolean[length];
    }

    public boolean isSupported(int i) {
        return supported[i];
    }

    // Stand-in for Media3's TrackGroup: a track type (1 audio, 2 video, 3 text) and its formats.
    public static final class MediaGroup {
        public final int type;
        public final TrackFormat[] formats;

        public MediaGroup(int type, TrackFormat... formats) {
            this.type = type;
            this.formats = formats;
        }
    }
}
