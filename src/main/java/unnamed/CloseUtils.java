/*
 * Gives Java callers Kotlin's close-after-use behaviour through a single static call.
 */
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes the stream; a failure to close is added to cause as suppressed, never thrown over it. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // With a null cause, a close failure is thrown as it is.
        CloseableKt.closeFinally(closeable, cause);
    }
}
