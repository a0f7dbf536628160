/*
 * Drives one channel call end to end under Robolectric. It sends the method and JSON arguments
 * named by system properties. If the call started the player for a result, it runs that player,
 * feeds it keys and hands its result back to MainActivity. Once a reply arrives, it prints the
 * Dart side's log.
 */
package com.elteria.yourmedia_tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's example, not part of the plain test run: starts MainActivity, plays the Dart side
 * for one channel call and prints every reply and call that reaches the Dart side.
 * mvn -B test -Dtest=ChannelExample -Dcall=METHOD [-Dargs=JSON] [-Dkeys=KEY,KEY]
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(main);
        JSONObject json = new JSONObject(System.getProperty("args", "{}"));
        Map<String, Object> args = new HashMap<>();
        // Values keep the types org.json gives them, so nested objects arrive as JSONObject or
        // JSONArray, not as maps.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            args.put(key, json.get(key));
        }
        dart.call(System.getProperty("call", "canInstall"), args);
        // Null when the call started no activity for a result; then only the reply is awaited.
        ShadowActivity.IntentForResult play = shadowOf(main).getNextStartedActivityForResult();
        if (play != null) {
            NativePlayerActivity player = Robolectric.buildActivity(NativePlayerActivity.class, play.intent).setup().get();
            // Waits until the player reaches state 3 or has already finished, as it does on a
            // playback error.
            DartSide.runUntil(() -> player.finished || player.player.getPlaybackState() == 3);
            // A finished player takes no more keys, as a finished window gets none.
            for (String name : player.finished ? new String[0] : System.getProperty("keys", "BACK").split(",")) {
                // Names are KeyEvent constants without the KEYCODE_ prefix, e.g. DPAD_CENTER.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim());
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                // Advances 700 ms of virtual time after each key, so callbacks posted with shorter
                // delays run before the next key.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            }
            ShadowActivity shadow = shadowOf(player);
            // Delivers the player's result code and intent to MainActivity as the system would
            // after the player closes.
            main.onActivityResult(4711, shadow.getResultCode(), shadow.getResultIntent());
        }
        DartSide.runUntil(() -> !dart.replies.isEmpty());
        dart.log.forEach(System.out::println);
    }
}
