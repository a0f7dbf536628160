// Stand-in for Media3's TrackSelectionParameters: preferred audio and text languages, disabled
// track types and one override per type; PlayerEngine.getCurrentTracks applies them.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TrackParams {
    // Only a TrackParamsBuilder fills them, before handing the instance out.
    String[] audioLanguages = {}, textLanguages = {};
    final Set<Integer> disabledTypes = new HashSet<>();
    final Map<Integer, TrackGroupInfo.MediaGroup> overrideGroups = new HashMap<>();
    /**
     * Only one track per override is kept here; Media3's overrides hold a list of track indices.
     */
    final Map<Integer, Integer> overrideTracks = new HashMap<>();
}
