// Stand-in for Media3's TrackSelectionParameters.Builder: a changed copy of a TrackParams.
package unnamed;

public final class TrackParamsBuilder {
    private final TrackParams params = new TrackParams();

    public TrackParamsBuilder(TrackParams from) {
        params.audioLanguages = from.audioLanguages;
        params.textLanguages = from.textLanguages;
        params.disabledTypes.addAll(from.disabledTypes);
        params.overrideGroups.putAll(from.overrideGroups);
        params.overrideTracks.putAll(from.overrideTracks);
    }

    public TrackParamsBuilder setPreferredAudioLanguages(String... languages) {
        // Codes are kept as given; Media3 normalizes each language code and rejects null.
        params.audioLanguages = languages.clone();
        return this;
    }

    public TrackParamsBuilder setPreferredTextLanguages(String... languages) {
        // As for audio: no normalizing, unlike Media3.
        params.textLanguages = languages.clone();
        return this;
    }

    public TrackParamsBuilder setTrackTypeDisabled(int type, boolean disabled) {
        if (disabled) params.disabledTypes.add(type);
        else params.disabledTypes.remove(type);
        return this;
    }

    // Replaces any override of the group's type.
    public TrackParamsBuilder setOverrideForType(TrackGroupInfo.MediaGroup group, int trackIndex) {
        params.overrideGroups.put(group.type, group);
        params.overrideTracks.put(group.type, trackIndex);
        return this;
    }

    public TrackParams build() {
        return new TrackParamsBuilder(params).params;
    }
}
