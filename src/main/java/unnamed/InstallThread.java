/*
 * Names the thread, so an install shows up as apk-install in thread dumps.
 */
package unnamed;

/** The thread that an install runs on. */
public final class InstallThread extends Thread {
    public InstallThread(Runnable task) {
        super(task, "apk-install");
    }
}
