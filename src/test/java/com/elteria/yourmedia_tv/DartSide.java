/*
 * Stands in for the Dart end of MainActivity's channel. It is both the result callback for the
 * calls it sends and the handler for the calls the activity sends back. Each one lands in replies
 * or calls, with a printable line in log. Tests read these lists after runUntil has let the main
 * looper and background threads catch up.
 */
package com.elteria.yourmedia_tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.ChannelCall;
import unnamed.MethodChannelWrapper;
import unnamed.ResultCallback;

/** Plays the app's Dart side on MainActivity's channel: sends calls, records replies and calls back. */
final class DartSide implements ResultCallback, MethodChannelWrapper.Handler {
    final List<String> log = new ArrayList<>();
    final List<Object> replies = new ArrayList<>();
    final List<ChannelCall> calls = new ArrayList<>();
    final MethodChannelWrapper channel;

    DartSide(MainActivity activity) {
        channel = activity.bridge;
        // Setting dartListener routes the activity's calls toward Dart into onMethodCall.
        channel.dartListener = this;
    }

    void call(String method, Object arguments) {
        channel.callFromDart(new ChannelCall(method, arguments), this);
    }

    /** Runs the main looper, also waiting for background threads, until the condition holds (10 s at most). */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps only when idling did not meet the condition, which gives other threads, such
            // as the install thread, time to post their replies.
            if (!condition.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        // One last check after the deadline, so a condition met at the final moment still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public void success(Object result) {
        replies.add(result);
        log.add("reply success " + result);
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // An error is stored as one string that tests compare or prefix-match; errorDetails is
        // dropped.
        replies.add("error " + errorCode + ": " + errorMessage);
        log.add("reply error " + errorCode + ": " + errorMessage);
    }

    public void notImplemented() {
        replies.add("notImplemented");
        log.add("reply notImplemented");
    }

    public void onMethodCall(ChannelCall call, ResultCallback result) {
        calls.add(call);
        log.add(call.method + " " + call.arguments);
    }
}
