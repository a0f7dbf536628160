/*
 * Robolectric tests of the native player screen as a play call over the channel starts it.
 * DartSide makes the call to MainActivity, and play() builds NativePlayerActivity from the intent
 * MainActivity started for a result. assertReply feeds that screen's result back to MainActivity
 * and checks the last reply DartSide holds. The local server records every request and holds back
 * the answer to /media until gate is completed, so a test can add track groups while the engine is
 * still buffering. Time moves only when idle() advances the main looper's clock, which is also the
 * clock the engine reads for its playhead.
 */
package com.elteria.yourmedia_tv;

import static android.view.KeyEvent.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.TrackFormat;
import unnamed.TrackGroupInfo;

/** The player screen as the play call starts it; a local server is the media and progress host. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    /**
     * Each request is stored as method, path, X-Key header and body joined by spaces, so an empty
     * body leaves a trailing space, as in "GET /media k1 ". The list is copy-on-write because
     * server threads add to it while the test thread reads it.
     */
    private final List<String> reqs = new CopyOnWriteArrayList<>();
    /** Holds back the answer to /media until a test has set what a decoder would learn. */
    private final CompletableFuture<Object> gate = new CompletableFuture<>();
    private HttpServer server;
    private String base;
    private MainActivity main;
    private DartSide dart;
    private ActivityController<NativePlayerActivity> ctl;

    @Before
    public void start() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // drawing takes no clock time, so positions are exact
        // Port 0 lets the system pick a free port, which is read back into base below; only the
        // loopback address is bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            reqs.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("X-Key") + " "
                    + new String(ex.getRequestBody().readAllBytes()));
            // Only /media waits on the gate, and each exchange runs on its own thread (see the
            // executor below), so a held /media never holds back /progress or /missing.
            if (path.equals("/media")) gate.join();
            // A length of -1 sends no body; /missing is the only path that fails, with 404.
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, -1);
            ex.close();
        });
        server.setExecutor(r -> new Thread(r).start());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(main);
    }

    @After
    public void stop() {
        // Completing the gate frees any handler thread still parked on /media before the server
        // stops; completing a future that is already complete changes nothing.
        gate.complete(null);
        server.stop(0);
    }

    @Test
    public void playSendsHeadersListsSubsShowsTitleAndReplies() throws Exception {
        // Three subtitles: two with an extension, in different case, and one with none. No
        // progressUrl is given.
        NativePlayerActivity p = play(600_000, "headers", "{\"X-Key\":\"k1\"}", "title", "Ep 1", "start", 60_000,
                "subs", "[{\"url\":\"a\",\"ext\":\"vtt\"},{\"url\":\"b\",\"ext\":\"SSA\"},{\"url\":\"c\"}]");
        ready(p);
        // A single GET carries the X-Key header from the headers argument, and with no progressUrl
        // nothing is posted.
        assertEquals(List.of("GET /media k1 "), reqs);
        String subs = "";
        // With no media groups added, the current tracks are just the subtitle groups in the order
        // given; vtt, SSA and a missing extension come out as these three MIME types.
        for (Object g : p.player.getCurrentTracks().groups) {
            subs += ((TrackGroupInfo) g).mediaGroup.formats[0].sampleMimeType + " ";
        }
        assertEquals("text/vtt text/x-ssa application/x-subrip ", subs);
        // The title is the third child of the player view's parent.
        TextView title = (TextView) ((ViewGroup) p.playerView.getParent()).getChildAt(2);
        assertEquals("Ep 1", title.getText().toString());
        // Up followed by a 4000 ms idle hides the title and leaves the controls unlocked.
        press(p, KEYCODE_DPAD_UP);
        idle(4000);
        assertEquals(GONE, title.getVisibility());
        assertFalse(p.controlsLocked);
        // Center then Back bring the title back. The reply's pos is the 60000 start plus the 4000
        // ms played during the idle, 64000.
        press(p, KEYCODE_DPAD_CENTER, KEYCODE_BACK);
        assertEquals(VISIBLE, title.getVisibility());
        assertReply(p, 64000, 600000, false, false, null);
    }

    @Test
    public void seekKeysBuildATargetApplied650msAfterTheLastPress() throws Exception {
        NativePlayerActivity p = play(200_000, "start", 60_000);
        ready(p);
        // These four presses and the Fast Forward below build one target, 150000, which is 90 s
        // past the 60 s start and shows on the label as 2:30 of 3:20.
        press(p, KEYCODE_DPAD_RIGHT, KEYCODE_MEDIA_FAST_FORWARD, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        idle(600);
        press(p, KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("2:30  /  3:20", p.seekLabel.getText().toString());
        idle(600);
        // 600 ms is short of the 650 ms wait, and the press after it restarts the wait, so after
        // two 600 ms idles no seek has been applied. The playhead has only played on: 60000 + 1200
        // = 61200.
        assertEquals(61_200, p.player.getCurrentPosition());
        // 50 ms more makes 650 ms since the last press, so the 150000 target is applied and the
        // label hides.
        idle(50);
        assertEquals(150_000, p.player.getCurrentPosition());
        assertEquals(GONE, p.seekLabel.getVisibility());
        // Four Right presses from 2:30 show 3:18, still inside the 3:20 duration.
        press(p, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("3:18  /  3:20", p.seekLabel.getText().toString());
        // Four Left and three Rewind presses pull the target down to 0:00 and no lower, and 650 ms
        // later the playhead is at 0.
        for (int i = 0; i < 7; i++) press(p, i < 4 ? KEYCODE_DPAD_LEFT : KEYCODE_MEDIA_REWIND);
        assertEquals("0:00  /  3:20", p.seekLabel.getText().toString());
        idle(650);
        assertEquals(0, p.player.getCurrentPosition());
    }

    @Test
    public void okTogglesUpDownLockBackHidesLockedControlsOrLeaves() throws Exception {
        NativePlayerActivity p = play(600_000);
        ready(p);
        // Each of these four keys flips playWhenReady, so after all four it is back where it
        // started.
        for (int key : new int[]{KEYCODE_DPAD_CENTER, KEYCODE_SPACE, KEYCODE_MEDIA_PLAY_PAUSE, KEYCODE_ENTER}) {
            boolean playing = p.player.getPlayWhenReady();
            press(p, key);
            assertNotEquals(playing, p.player.getPlayWhenReady());
        }
        // After Down, Right sets no seek target.
        press(p, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertNull(p.seekTarget);
        // Back here neither leaves nor locks, and it leaves the controls hidden.
        press(p, KEYCODE_BACK);
        assertFalse(p.isFinishing() || p.controlsLocked || p.playerView.controller.isFullyVisible());
        // Up and a 4000 ms idle still leave the controls unlocked and hidden.
        press(p, KEYCODE_DPAD_UP);
        idle(4000);
        assertFalse(p.controlsLocked || p.playerView.controller.isFullyVisible());
        // Pausing and stopping the activity stops playback, so the position stays at the 4000 ms
        // played during the idle, and the Back below leaves with that pos.
        ctl.pause().stop();
        assertFalse(p.player.getPlayWhenReady());
        press(p, KEYCODE_BACK);
        assertReply(p, 4000, 600000, false, false, null);
    }

    @Test
    public void nextPromptShowsNearTheEndLeftDismissesOkPlaysNext() throws Exception {
        NativePlayerActivity p = play(100_000, "next", "Ep 2", "start", 60_000);
        ready(p);
        // At 65 s of 100 s the prompt is still hidden; at 72 s it shows and names the next title.
        idle(5000);
        assertEquals(GONE, p.nextLabel.getVisibility());
        idle(7000);
        assertEquals(VISIBLE, p.nextLabel.getVisibility());
        assertEquals("Próximo: Ep 2  ▶ OK", p.nextLabel.getText().toString());
        // Left here sets no seek target, and the prompt is gone 5000 ms later.
        press(p, KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT);
        assertNull(p.seekTarget);
        idle(5000);
        assertEquals(GONE, p.nextLabel.getVisibility());
        // A second screen starting at 80 s. The gate was completed by ready() above, so /media
        // answers at once without another ready().
        p = play(100_000, "next", "Ep 2", "start", 80_000);
        idle(1000);
        // Center takes the next episode, and the reply carries the full duration as pos, with
        // ended true.
        press(p, KEYCODE_DPAD_CENTER);
        assertReply(p, 100000, 100000, true, false, null);
    }

    @Test
    public void nextAndPreviousLeaveOnlyWhereATitleWasGiven() {
        // There is no ready() call and the gate is never completed, so /media stays held and the
        // engine stays buffering. Its position therefore stays 0, and the duration given is 0.
        NativePlayerActivity p = play(0, "prev", "Ep 0");
        // With only a previous title, neither the next key nor the next button leaves the screen.
        press(p, KEYCODE_MEDIA_NEXT);
        p.playerView.controller.nextButton.performClick();
        ShadowAlertDialog menu = menu(p);
        assertFalse(p.isFinishing());
        assertEquals("⏮ Episódio anterior: Ep 0", menu.getItems()[1]);
        assertEquals(4, menu.getItems().length); // no next entry
        // Choosing the previous entry replies with prev true.
        menu.clickOnItem(1);
        assertReply(p, 0, 0, false, true, null);
        p = play(0, "next", "Ep 2");
        press(p, KEYCODE_MEDIA_PREVIOUS);
        p.playerView.controller.previousButton.performClick();
        assertFalse(p.isFinishing());
        press(p, KEYCODE_MEDIA_NEXT);
        assertReply(p, 0, 0, true, false, null);
        for (int i = 0; i < 3; i++) { // both given: the previous key, the next and previous buttons
            p = play(0, "next", "Ep 2", "prev", "Ep 0");
            if (i == 0) press(p, KEYCODE_MEDIA_PREVIOUS);
            else (i == 1 ? p.playerView.controller.nextButton : p.playerView.controller.previousButton).performClick();
            // Only the next button (i == 1) replies with ended true; the previous key and the
            // previous button reply with prev true.
            assertReply(p, 0, 0, i == 1, i != 1, null);
        }
    }

    @Test
    public void menuRestartsTogglesStatsAndSelectsSupportedTracks() throws Exception {
        NativePlayerActivity p = play(600_000, "next", "Ep 2",
                "subs", "[{\"url\":\"a\",\"lang\":\"pt\",\"label\":\"Português\"},{\"url\":\"b\",\"lang\":\"en\"}]");
        // The group is added while /media is held, so it is in place before the engine turns
        // ready. The third format is flagged as unsupported.
        p.player.mediaTrackGroups.add(new TrackGroupInfo(new TrackGroupInfo.MediaGroup(1, fmt("por", null, "audio/ac3"),
                fmt("eng", "Director", "audio/eac3"), fmt("deu", null, null), new TrackFormat()),
                new boolean[]{true, true, false, true}));
        ready(p);
        ShadowAlertDialog menu = menu(p);
        // The unsupported German track is left out, and a format with no language is named by its
        // 1-based position, Faixa 4. The ticks mark the tracks getCurrentTracks reports as
        // selected.
        assertEquals("⟲ Recomeçar do início|⏭ Próximo episódio: Ep 2|📊 Mostrar estatísticas (diagnóstico)"
                + "|🔊 Português · AC3  ✓|🔊 Inglês · Director · EAC3|🔊 Faixa 4|💬 Sem legendas|💬 Português  ✓|💬 Inglês",
                String.join("|", menu.getItems()));
        menu.clickOnItem(2);
        // This announces a decoder to every analytics listener; after 1000 ms the stats text names
        // it.
        p.player.analytics.listeners.forEach(l -> l.onVideoDecoderInitialized("c2.android.avc.decoder"));
        idle(1000);
        assertTrue(p.statsView.getText().toString().contains("c2.android.avc.decoder → PROCESSADOR (software)"));
        menu = menu(p);
        assertEquals("📊 Esconder estatísticas", menu.getItems()[2]);
        menu.clickOnItem(2);
        assertEquals(GONE, p.statsView.getVisibility());
        // Item 0 restarts from 0. Item 4 picks the English audio and item 6 turns subtitles off,
        // which moves the ticks checked next.
        menu(p).clickOnItem(0);
        assertEquals(0, p.player.getCurrentPosition());
        menu(p).clickOnItem(4);
        menu(p).clickOnItem(6);
        CharSequence[] items = menu(p).getItems();
        assertEquals("🔊 Inglês · Director · EAC3  ✓|💬 Português", items[4] + "|" + items[7]);
        menu(p).clickOnItem(8);
        assertEquals("💬 Inglês  ✓", menu(p).getItems()[8]);
        // Taking the next episode replies with the full duration as pos.
        menu(p).clickOnItem(1);
        assertReply(p, 600000, 600000, true, false, null);
    }

    @Test
    public void progressIsPostedWithTheHeadersWhilePlaying() throws Exception {
        NativePlayerActivity p = play(600_000, "progressUrl", base + "/progress", "headers", "{\"X-Key\":\"k1\"}");
        ready(p);
        // Space flips playback twice, with 5000 ms idled after each press.
        press(p, KEYCODE_SPACE);
        idle(5000);
        press(p, KEYCODE_SPACE);
        idle(5000);
        // This waits for a second request. The single POST carries the X-Key header and a JSON
        // body with pos 4000 and dur 600000.
        DartSide.runUntil(() -> reqs.size() > 1);
        assertEquals(List.of("GET /media k1 ", "POST /progress k1 {\"pos\":4000,\"dur\":600000}"), reqs);
    }

    @Test
    public void failuresTimeoutAndTheEndFinishWithTheirResult() throws Exception {
        // With a null url the screen finishes during setup, so ctl.get() is read directly; play()
        // does not set a duration when there is no player.
        play(0, "url", null);
        assertReply(ctl.get(), 0, 0, false, false, "sem endereço");
        // The server's 404 for /missing comes back as the detail HTTP 404.
        NativePlayerActivity p = play(0, "url", base + "/missing");
        DartSide.runUntil(p::isFinishing);
        assertReply(p, 0, 0, false, false, "HTTP 404");
        // A negative duration means the engine schedules no end, and /media stays held, so only
        // the screen's own timeout finishes it, somewhere between 14 s and 15 s.
        p = play(-9223372036854775807L);
        idle(14_000);
        assertFalse(p.isFinishing());
        idle(1000);
        assertReply(p, 0, 0, false, false, "tempo esgotado");
        // ready() completes the gate, which also frees the request held above. The engine's end
        // task is posted duration minus position, 20000 ms, ahead, so the screen is still open at
        // 19 s and finishes with ended true at 20 s.
        p = play(20_000);
        ready(p);
        idle(19_000);
        assertFalse(p.isFinishing());
        idle(1000);
        assertReply(p, 20000, 20000, true, false, null);
    }

    /** Plays /media through the channel with the given extra arguments, then sets the media's duration. */
    private NativePlayerActivity play(long duration, Object... args) {
        // Map.of forbids null values, so the call is copied into a HashMap, where a test can put
        // "url", null over the default.
        Map<String, Object> call = new HashMap<>(Map.of("url", base + "/media"));
        for (int i = 0; i < args.length; i += 2) call.put((String) args[i], args[i + 1]);
        dart.call("play", call);
        // Builds the screen from the intent MainActivity started for a result; the shadow hands
        // that intent out only once.
        ctl = Robolectric.buildActivity(NativePlayerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        // The engine reads duration each time its state or position changes, so setting it after
        // setup still takes effect.
        if (ctl.get().player != null) ctl.get().player.duration = duration;
        return ctl.get();
    }

    private void ready(NativePlayerActivity p) throws Exception {
        gate.complete(null);
        // Polls until the engine reports state 3, which prepare sets once the media has opened.
        DartSide.runUntil(() -> p.player.getPlaybackState() == 3);
    }

    /** Hands the screen's result to MainActivity and checks the reply to play; a detail comes with error "error". */
    private void assertReply(NativePlayerActivity p, long pos, long dur, boolean ended, boolean prev, String detail) {
        // Feeds the result back to MainActivity as if the screen had returned it.
        main.onActivityResult(4711, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        String error = detail == null ? null : "error";
        // The last reply is compared by its text form, so the order of keys counts as well as
        // their values.
        assertEquals("{pos=" + pos + ", dur=" + dur + ", ended=" + ended + ", prev=" + prev + ", error=" + error
                + ", detail=" + detail + "}", "" + dart.replies.get(dart.replies.size() - 1));
    }

    private static ShadowAlertDialog menu(NativePlayerActivity p) {
        press(p, KEYCODE_MENU);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void press(NativePlayerActivity p, int... keys) {
        for (int key : keys) {
            // Each key goes in as a down event followed by an up event.
            p.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, key));
            p.dispatchKeyEvent(new KeyEvent(ACTION_UP, key));
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's clock and runs whatever falls due. SystemClock follows the
        // same clock, so the engine's playhead moves by exactly ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TrackFormat fmt(String language, String label, String mime) {
        TrackFormat f = new TrackFormat();
        f.language = language;
        f.label = label;
        f.sampleMimeType = mime;
        return f;
    }
}
