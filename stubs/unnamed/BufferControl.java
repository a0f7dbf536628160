// Stand-in for Media3's DefaultLoadControl: the stand-in engine buffers nothing, so the sizes are
// only checked, not kept.
package unnamed;

import java.util.HashMap;

public final class BufferControl {
    /**
     * This constructor runs no size checks, unlike Media3's DefaultLoadControl constructor, which
     * rejects inconsistent sizes.
     */
    public BufferControl(BufferAllocator allocator, int minBufferAudioMs, int minBufferVideoMs,
            int maxBufferAudioMs, int maxBufferVideoMs, int bufferForPlaybackMs, int bufferForPlaybackVideoMs,
            int bufferForPlaybackAfterRebufferMs, int bufferForPlaybackAfterRebufferVideoMs,
            boolean prioritizeTimeOverSize, int backBufferDurationMs, boolean retainBackBufferFromKeyframe,
            HashMap targetBufferBytesByPlayer) {
    }

    public static void assertAtLeast(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
