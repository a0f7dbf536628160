// Stand-in for Media3's DefaultAllocator: the stand-in engine allocates no media buffers.
package unnamed;

public final class BufferAllocator {
}
