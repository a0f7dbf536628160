package com.elteria.yourmedia_tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import unnamed.KeyValue;
import unnamed.MapUtils;
import unnamed.MethodChannelWrapper;

/**
 * Receives the result broadcast of a package installer session and forwards it to Dart as an
 * "installStatus" call when an activity is alive.
 */
public final class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing status is read as 1, the STATUS_FAILURE value of PackageInstaller.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        // On API 33 and later the typed getParcelableExtra overload is used; older releases only
        // have the untyped one.
        @SuppressWarnings("deprecation") Intent confirm = Build.VERSION.SDK_INT >= 33 ? (Intent) intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class) : (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");

        MainActivity activity = MainActivity.instance;
        if (activity != null) {
            // The installer needs the user's confirmation: show its screen before reporting the status.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(confirm);
                } catch (Exception e) {
                    MethodChannelWrapper bridge = activity.bridge;
                    if (bridge != null) {
                        // -99 tells Dart that the confirmation screen could not be opened;
                        // returning skips the second report.
                        int status2 = -99;
                        KeyValue[] keyValueArray0 = {new KeyValue("status", Integer.valueOf(status2)), new KeyValue("message", e.getMessage() == null ? "n\u00e3o abriu a confirma\u00e7\u00e3o" : e.getMessage())};
                        bridge.invokeMethod("installStatus", MapUtils.mapOf(keyValueArray0), null);
                    }
                    return;
                }
            }
            // Any status is reported, including the pending one after its screen is shown; the
            // final result arrives in a later broadcast.
            MethodChannelWrapper bridge2 = activity.bridge;
            if (bridge2 != null) {
                KeyValue[] keyValueArray1 = {new KeyValue("status", Integer.valueOf(status)), new KeyValue("message", message)};
                bridge2.invokeMethod("installStatus", MapUtils.mapOf(keyValueArray1), null);
            }
            return;
        }

        // With no live activity, nothing reaches Dart. The confirmation is started from the
        // receiver context, which needs FLAG_ACTIVITY_NEW_TASK.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(confirm);
        }
    }
}
