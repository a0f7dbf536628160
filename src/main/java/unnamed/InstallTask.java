/*
 * Packs the install arguments into a Runnable so the static installer method can run on a separate
 * thread, with the result callback passed along for its reply.
 */
package unnamed;

import com.elteria.yourmedia_tv.MainActivity;

/** The install call's work: runs MainActivity.installPackage off the main thread. */
public final class InstallTask implements Runnable {
    public final String path;
    public final MainActivity activity;
    public final ResultCallback result;

    public InstallTask(String path, MainActivity activity, ResultCallback result, int kind) {
        this.path = path;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Everything goes in as arguments; this object holds no state of its own.
        MainActivity.installPackage(path, activity, result);
    }
}
