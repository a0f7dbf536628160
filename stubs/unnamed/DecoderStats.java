// Stand-in for Media3's DecoderCounters: buffer counts of the video decoder.
package unnamed;

public final class DecoderStats {
    public int droppedBufferCount, maxConsecutiveDroppedBufferCount, renderedOutputBufferCount;
}
