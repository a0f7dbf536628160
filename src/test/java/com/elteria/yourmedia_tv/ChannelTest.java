/*
 * Checks MainActivity's channel methods under Robolectric, with DartSide playing the Dart end.
 * Each test sends calls, runs the main looper where work is posted, and asserts on the replies and
 * on the calls the activity makes back. The install test drives the committed status receiver
 * through success, a pending confirmation that can and cannot be opened, and a confirmation with
 * no live MainActivity.
 */
package com.elteria.yourmedia_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChannelCall;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartSide dart;
    private Application app;

    @Before
    public void start() {
        // setup runs create, start and resume, so the channel exists before DartSide attaches to
        // it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = new DartSide(activity);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRegistersTheChannelAndUnknownMethodsAreNotImplemented() {
        // instance points at the live activity after setup; the install test relies on it becoming
        // null on destroy.
        assertEquals(activity, MainActivity.instance);
        dart.call("nope", null);
        assertEquals("notImplemented", dart.replies.get(0));
    }

    @Test
    public void canInstallAnswersWhetherInstallsMayBeRequested() {
        // The first call sees Robolectric's default, which the first assertion shows to be false.
        dart.call("canInstall", null);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dart.call("canInstall", null);
        assertEquals(Boolean.FALSE, dart.replies.get(0));
        assertEquals(Boolean.TRUE, dart.replies.get(1));
    }

    @Test
    public void openInstallSettingsOpensThisPackagesScreenOrAnswersFalse() {
        dart.call("openInstallSettings", null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", opened.getAction());
        assertEquals(Uri.parse("package:com.elteria.yourmedia_tv"), opened.getData());
        // From here Robolectric refuses to start an activity no component resolves, so the second
        // call's start fails and the answer is false.
        shadowOf(app).checkActivities(true);
        dart.call("openInstallSettings", null);
        assertEquals(Boolean.TRUE, dart.replies.get(0));
        assertEquals(Boolean.FALSE, dart.replies.get(1));
    }

    @Test
    public void installCommitsASessionAndReportsItsStatus() throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        // The path only has to name an existing file; these assertions never check its bytes.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        dart.call("install", Map.of("path", apk.getPath()));
        // The install runs on its own thread and its reply is posted back, so the test must wait
        // for it.
        DartSide.runUntil(() -> !dart.replies.isEmpty());
        assertEquals(Boolean.TRUE, dart.replies.get(0));

        // Each sendStatus clears calls first, so the report under test is always at index 0.
        sendStatus(PackageInstaller.STATUS_SUCCESS, "ok", null, () -> !dart.calls.isEmpty());
        assertEquals("installStatus", dart.calls.get(0).method);
        // Status 0 is STATUS_SUCCESS, passed through together with the message.
        assertEquals(Map.of("status", 0, "message", "ok"), dart.calls.get(0).arguments);

        // Pending user action: the confirmation opens first, then the status is reported.
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        sendStatus(PackageInstaller.STATUS_PENDING_USER_ACTION, null, confirm, () -> !dart.calls.isEmpty());
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(app).getNextStartedActivity().getAction());
        // -1 is STATUS_PENDING_USER_ACTION, reported after the confirmation screen has opened.
        assertEquals(-1, ((Map) dart.calls.get(0).arguments).get("status"));

        // A confirmation that can't be opened is reported as -99 alone.
        shadowOf(app).checkActivities(true);
        sendStatus(PackageInstaller.STATUS_PENDING_USER_ACTION, null, confirm, () -> !dart.calls.isEmpty());
        // A single call shows that no -1 report went out alongside the -99.
        assertEquals(1, dart.calls.size());
        assertEquals(-99, ((Map) dart.calls.get(0).arguments).get("status"));

        // With no live activity, the receiver opens the confirmation itself and nothing reaches Dart.
        shadowOf(app).checkActivities(false);
        controller.pause().stop().destroy();
        assertNull(MainActivity.instance);
        sendStatus(PackageInstaller.STATUS_PENDING_USER_ACTION, null, confirm,
                () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, dart.calls.size());
    }

    @Test
    public void installOfAMissingFileAnswersAnError() throws Exception {
        dart.call("install", Map.of("path", "/nowhere/update.apk"));
        DartSide.runUntil(() -> !dart.replies.isEmpty());
        String reply = dart.replies.get(0).toString();
        // The message begins with the missing path, and the code is the one ErrorCallback sends.
        assertTrue(reply, reply.startsWith("error install_failed: /nowhere/update.apk"));
    }

    /**
     * Sends the outcome as the system installer does: through the committed status receiver, and
     * runs the looper until it is delivered. The Dart side's earlier calls are cleared first, among
     * them the extra-less report of Robolectric's own installer on commit.
     */
    private void sendStatus(int status, String message, Intent confirm, BooleanSupplier delivered)
            throws Exception {
        DartSide.runUntil(() -> true);
        dart.calls.clear();
        // Assumes the install call left this app with exactly one session.
        int sessionId = app.getPackageManager().getPackageInstaller().getMySessions().get(0).getSessionId();
        // FLAG_NO_CREATE only looks up the PendingIntent made at commit, so the request code (the
        // session id), the InstallReceiver component and the action must all match; otherwise this
        // is null and send fails.
        PendingIntent receiver = PendingIntent.getBroadcast(app, sessionId,
                new Intent(app, InstallReceiver.class).setAction("com.elteria.INSTALL_STATUS"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // Because the PendingIntent is mutable, these extras are filled into the receiver's intent
        // on send, as the installer's own fill-in is.
        Intent fill = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message)
                .putExtra(Intent.EXTRA_INTENT, confirm);
        receiver.send(app, 0, fill);
        // Callers pass their own delivered test, since most outcomes end in a Dart call but the
        // last one only starts an activity.
        DartSide.runUntil(delivered);
    }
}
