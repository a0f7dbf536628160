/*
 * Receives package installer status broadcasts and forwards each status and message to the Flutter
 * side as an "installStatus" call on the live MainActivity's bridge. When the installer asks for
 * user confirmation, it opens the confirmation screen first and then reports the pending status.
 * If no MainActivity is live, nothing is reported and only the confirmation screen is opened.
 */
package com.elteria.yourmedia_tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import unnamed.KeyValue;
import unnamed.MapUtils;
import unnamed.MethodChannelWrapper;

public final class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing status is read as STATUS_FAILURE.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
        String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        // From API 33 the typed getter is used; older versions fall back to the deprecated untyped
        // one.
        @SuppressWarnings("deprecation") Intent confirm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class) : intent.getParcelableExtra("android.intent.extra.INTENT");

        MainActivity activity = MainActivity.instance;
        if (activity != null) {
            // The installer needs the user's confirmation: show its screen before reporting the status.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(confirm);
                } catch (Exception e) {
                    // If the confirmation screen cannot open, status -99 is reported with the
                    // exception message or a fixed text, and the pending status itself is not
                    // sent.
                    MethodChannelWrapper bridge = activity.bridge;
                    if (bridge != null) {
                        bridge.invokeMethod("installStatus", MapUtils.mapOf(new KeyValue("status", -99), new KeyValue("message", e.getMessage() == null ? "n\u00e3o abriu a confirma\u00e7\u00e3o" : e.getMessage())), null);
                    }
                    return;
                }
            }
            // Reached for every status, including pending user action once its screen has opened.
            MethodChannelWrapper bridge = activity.bridge;
            if (bridge != null) {
                bridge.invokeMethod("installStatus", MapUtils.mapOf(new KeyValue("status", status), new KeyValue("message", message)), null);
            }
            return;
        }

        // With no live activity there is no bridge, so the status is dropped and only the
        // confirmation is shown.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            // The receiver's context is not an activity, so NEW_TASK is required to start an
            // activity from it.
            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(confirm);
        }
    }
}
