/*
 * Two posted jobs share this class. Kind 0 runs once and ends the activity with an error if
 * playback is still in state 1 or 2. Kind 1 reposts itself every second until the activity is
 * finished. Each tick refreshes the stats while they are shown, offers the next title near the
 * end, and on every fifth tick reports progress from a background thread.
 */
package unnamed;

import android.view.View;

import com.elteria.yourmedia_tv.NativePlayerActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Kind 0 is the start timeout, kind 1 the progress tick. */
public final class PlayerTask implements Runnable {
    public final NativePlayerActivity activity;
    public final int kind;
    /**
     * Counts kind 1 ticks; the same instance is reposted, so the count carries over.
     */
    public int ticks;

    public PlayerTask(NativePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NativePlayerActivity a = this.activity;
        PlayerEngine player = a.player;
        if (kind == 0) {
            int state = player.getPlaybackState();
            if (state == 1 || state == 2) {
                a.finishWithResult("error", "tempo esgotado");
            }
            // The timeout never reposts itself.
            return;
        }
        // Not reposting here is what ends the tick loop.
        if (a.finished) {
            return;
        }
        if (a.statsView.getVisibility() == View.VISIBLE) {
            a.statsView.setText(a.buildDiagnostics());
        }
        long pos = player.getCurrentPosition();
        long dur = player.getDuration();
        String next = a.getIntent().getStringExtra("next");
        // Duration 1,800,000 ms and position 1,775,000 leave 25,000, within 30,000, so the label
        // shows; a dismissed offer or a duration of 0 or below keeps it hidden.
        if (dur > 0 && next != null && !a.nextDismissed && dur - pos <= 30_000L) {
            a.nextLabel.setText("Próximo: " + next + "  ▶ OK");
            a.nextLabel.setVisibility(View.VISIBLE);
        }
        // ++ticks runs first, so reports go out on ticks 5, 10, 15 and so on, roughly every 5 s,
        // and only in state 3 with play requested.
        if (++ticks % 5 == 0 && a.progressUrl != null
                && player.getPlayWhenReady() && player.getPlaybackState() == 3) {
            // A negative duration is sent as 0.
            sendProgress(a.progressUrl, a.httpHeaders, pos, Math.max(dur, 0));
        }
        a.handler.postDelayed(this, 1000L);
    }

    // POST of {"pos":ms,"dur":ms} as application/json; a failure is ignored.
    private static void sendProgress(String url, Map<String, String> headers, long pos, long dur) {
        // The body is built on the calling thread, and a fresh thread per send keeps the network
        // off the thread that runs the tick.
        byte[] body = ("{\"pos\":" + pos + ",\"dur\":" + dur + "}").getBytes(StandardCharsets.UTF_8);
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                // Set after the custom headers, so it overrides any Content-Type among them.
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
                // Reading the code makes the request complete; the value itself is not used.
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
