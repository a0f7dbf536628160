/*
 * Hosts the Flutter UI and answers one method channel: opening the unknown-sources settings,
 * checking install permission, installing an APK from a path, and launching NativePlayerActivity
 * for playback. The static instance and its bridge let InstallReceiver push install outcomes back
 * to Flutter. installPackage writes and commits a package installer session and posts its channel
 * result through mainHandler. A play call's result waits in pendingResult until onActivityResult
 * receives request code 4711 and completes it with the player's position, duration and flags.
 */
package com.elteria.yourmedia_tv;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.Unit;

import unnamed.ChannelCall;
import unnamed.CloseUtils;
import unnamed.ErrorCallback;
import unnamed.FlutterActivityBase;
import unnamed.InstallTask;
import unnamed.InstallThread;
import unnamed.KeyValue;
import unnamed.ListUtils;
import unnamed.MapUtils;
import unnamed.MethodChannelWrapper;
import unnamed.ResultCallback;
import unnamed.StreamUtils;
import unnamed.SuccessCallback;

public final class MainActivity extends FlutterActivityBase {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity;
     * InstallReceiver reads it.
     */
    public static MainActivity instance;
    /**
     * Lets installPackage complete channel results on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MethodChannelWrapper bridge;
    /**
     * Result of the play call in progress; completed and cleared in onActivityResult.
     */
    public ResultCallback pendingResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the bridge exists, so readers must check bridge for null.
        instance = this;
        bridge = new MethodChannelWrapper("com.elteria.yourmedia_tv/native");
        bridge.setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
    }

    /**
     * Switches on the name's hash and confirms with equals, so an unknown name whose hash collides
     * still reaches notImplemented.
     */
    public static final void handleMethodCall(MainActivity activity, ChannelCall call, ResultCallback result) {
        String method = call.method;
        switch (method.hashCode()) {
            case -1703055564:
                if (method.equals("openInstallSettings")) {
                    try {
                        // Opens this app's unknown-sources screen; if no activity handles the
                        // intent, the exception turns into success(false).
                        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
                        result.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                }
                break;
            case 3443508:
                if (method.equals("play")) {
                    // A new play request completes the older waiting one with null, so at most one
                    // result waits at a time.
                    ResultCallback resultCallback = activity.pendingResult;
                    if (resultCallback != null) {
                        resultCallback.success(null);
                    }
                    activity.pendingResult = result;
                    Intent intent = new Intent(activity, NativePlayerActivity.class);
                    // Only listed keys that are present are copied as string extras; absent ones
                    // are left out of the intent.
                    for (String key : ListUtils.listOf(new String[]{"url", "title", "subs", "progressUrl", "headers", "next", "prev"})) {
                        String value = call.argument(key);
                        if (value != null) {
                            intent.putExtra(key, value);
                        }
                    }
                    // start may arrive as any Number; a missing value becomes 0 and is passed as a
                    // long.
                    Number num = call.argument("start");
                    intent.putExtra("start", (num == null ? Integer.valueOf(0) : num).longValue());
                    // This request code must match the check in onActivityResult.
                    activity.startActivityForResult(intent, 4711);
                    return;
                }
                break;
            case 553440171:
                if (method.equals("canInstall")) {
                    // Below API 26 there is no per-app install permission, so true is returned.
                    result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Boolean.valueOf(activity.getPackageManager().canRequestPackageInstalls()) : Boolean.TRUE);
                    return;
                }
                break;
            case 1957569947:
                if (method.equals("install")) {
                    String path = call.argument("path");

                    // The channel result is handed to the task and not completed here.
                    new InstallThread(new InstallTask(path, activity, result, 0)).start();
                    return;
                }
                break;
        }
        result.notImplemented();
    }

    // Writes the APK into a package installer session and commits it; the outcome is delivered to InstallReceiver.
    public static final Unit installPackage(String path, MainActivity activity, ResultCallback result) {
        File apk;
        PackageInstaller.Session session;
        int sessionId;
        Handler handler = activity.mainHandler;
        // Failures while creating or opening the session are posted as an error before the file is
        // read.
        try {
            apk = new File(path);
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // Limits the session to installing this app's own package name.
            params.setAppPackageName(activity.getPackageName());

            // From API 31 the update asks for no prompt; the installer can still require user
            // action, which InstallReceiver handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
            }
            sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
        } catch (Exception e) {
            handler.post(new ErrorCallback(14, result, e));
            return Unit.INSTANCE;
        }
        try {
            try {
                FileInputStream fileInputStream = new FileInputStream(apk);
                try {
                    // The whole file is written as one entry, sized from apk.length().
                    OutputStream output = session.openWrite("app.apk", 0L, apk.length());
                    try {
                        StreamUtils.copy(fileInputStream, output);
                        // fsync flushes the written bytes to storage before the stream is closed
                        // and the session committed.
                        session.fsync(output);
                    } catch (Throwable th) {
                        // Each nested block closes its resource on failure, keeping the first
                        // exception, then rethrows so the outer catch reports it as an error.
                        CloseUtils.closeFinally(output, th);
                        throw th;
                    }
                    output.close();
                } catch (Throwable th2) {
                    CloseUtils.closeFinally(fileInputStream, th2);
                    throw th2;
                }
                fileInputStream.close();
                Intent intent = new Intent(activity, InstallReceiver.class).setAction("com.elteria.INSTALL_STATUS");
                // FLAG_MUTABLE from API 31 allows the installer to add its status extras to the
                // broadcast intent.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT;
                // Using the session id as request code gives each session its own PendingIntent.
                session.commit(PendingIntent.getBroadcast(activity, sessionId, intent, flags).getIntentSender());
            } catch (Throwable th3) {
                CloseUtils.closeFinally(session, th3);
                throw th3;
            }
            session.close();
            // Success means the session was committed; the install outcome arrives later through
            // InstallReceiver.
            handler.post(new SuccessCallback(18, result));
        } catch (Exception e) {
            handler.post(new ErrorCallback(14, result, e));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The returned intent may be null; every field then falls back to 0, false or null.
        if (requestCode == 4711) {
            ResultCallback result = this.pendingResult;
            if (result != null) {
                // Cleared before completing so the same result is never answered twice.
                this.pendingResult = null;
                result.success(MapUtils.mapOf(new KeyValue("pos",
                        Long.valueOf(intent != null ? intent.getLongExtra("pos", 0L) : 0L)), new KeyValue("dur",
                        Long.valueOf(intent != null ? intent.getLongExtra("dur", 0L) : 0L)), new KeyValue("ended",
                        Boolean.valueOf(intent != null ? intent.getBooleanExtra("ended", false) : false)), new KeyValue("prev",
                        Boolean.valueOf(intent != null ? intent.getBooleanExtra("prev", false) : false)), new KeyValue("error",
                        intent != null ? intent.getStringExtra("error") : null), new KeyValue("detail",
                        intent != null ? intent.getStringExtra("detail") : null)));
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Skips clearing when a newer activity has already replaced the instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
