// Stand-in for Media3's Format: what is known of one track.
package unnamed;

public final class TrackFormat {
    public String language, label, sampleMimeType;
    /**
     * Unset values stay 0 here, unlike Media3's Format, which uses Format.NO_VALUE (-1).
     */
    public int channelCount, bitrate, width, height;
    public float frameRate;
}
