/*
 * Runs a full-screen video player for one media URL passed in the launching intent, answers TV
 * remote keys, and hands position, duration and episode-navigation flags back to the caller as the
 * activity result. onCreate reads the intent extras, builds the player engine, its buffering and
 * language preferences and the overlay views, then prepares playback and posts the handler tasks.
 * dispatchKeyEvent drives seeking, pause, the track menu and controller locking, sharing
 * seekTarget, seekRepeatCount, controlsLocked and the next-episode pill state with those tasks.
 * The back key, next and previous, and a missing URL all end through finishWithResult.
 */
package com.elteria.yourmedia_tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArrayItemList;
import unnamed.BandwidthEstimator;
import unnamed.BufferAllocator;
import unnamed.BufferControl;
import unnamed.CaptionStyle;
import unnamed.ClipSettings;
import unnamed.ClipSettingsBuilder;
import unnamed.CollectionHelpers;
import unnamed.ComponentSupplier;
import unnamed.DecoderStats;
import unnamed.DispatchRunnable;
import unnamed.EpisodeNavigationPlayer;
import unnamed.HttpSourceFactory;
import unnamed.ImmutableItemList;
import unnamed.ItemMetadata;
import unnamed.LiveSettings;
import unnamed.LiveSettingsBuilder;
import unnamed.MediaDefaults;
import unnamed.MenuAction;
import unnamed.MenuClickHandler;
import unnamed.MimeTypeUtil;
import unnamed.PlaybackAnalyticsListener;
import unnamed.PlaybackItem;
import unnamed.PlaybackSource;
import unnamed.PlayerBuilder;
import unnamed.PlayerControls;
import unnamed.PlayerEngine;
import unnamed.PlayerEventListener;
import unnamed.PlayerKey;
import unnamed.PlayerTask;
import unnamed.RequestInfo;
import unnamed.StateChecks;
import unnamed.StringHelpers;
import unnamed.SubtitleBuilder;
import unnamed.SubtitleTrack;
import unnamed.TitleVisibilityListener;
import unnamed.TrackChoiceAction;
import unnamed.TrackFormat;
import unnamed.TrackGroupInfo;
import unnamed.TrackParams;
import unnamed.TrackParamsBuilder;
import unnamed.VideoPlayerView;
import unnamed.VisibilityCallback;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class NativePlayerActivity extends Activity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Main-thread handler that holds every posted task, so one removeCallbacksAndMessages(null)
     * call in finishWithResult or onDestroy cancels all of them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerEngine player;
    public VideoPlayerView playerView;
    public TextView seekLabel;
    /**
     * When true at finish time, the result reports the duration as "pos" instead of the current
     * position.
     */
    public boolean ended;
    public boolean wentPrevious;
    /**
     * Guard that lets finishWithResult run once. onStop also reads it so a finished activity does
     * not pause the player again.
     */
    public boolean finished;
    /**
     * Target of the current run of seek key presses. Null means the next press starts from the
     * player position. Otherwise it adds to the previous target, so fast repeated presses add up.
     */
    public Long seekTarget;
    /**
     * Number of seek presses counted toward the step size. From the fourth press on, each step
     * grows from 10 s to 30 s.
     */
    public int seekRepeatCount = 0;
    public BandwidthEstimator bandwidthMeter;
    /**
     * Set by D-pad up or down. While true, most keys go to the default dispatch, and Back hides a
     * fully visible controller instead of finishing.
     */
    public boolean controlsLocked = false;
    public TextView statsView;
    public TextView nextLabel;
    /**
     * Set when the user dismisses the next-episode pill with D-pad left.
     */
    public boolean nextDismissed = false;
    /**
     * Null is shown in diagnostics as audio passed straight through to the output device.
     */
    public String audioOutput = null;
    public String progressUrl;
    /**
     * "?" means no decoder is known yet, and buildDiagnostics prints it as unknown.
     */
    public String decoderName = "?";

    public final PlayerTask progressTask = new PlayerTask(this, 1);
    /**
     * Empty unless onCreate parses a "headers" JSON object from the intent.
     */
    public Map<String, String> httpHeaders = Collections.emptyMap();

    /**
     * Posted 650 ms after each seek key and reposted on every press, so it runs only once the
     * presses stop.
     */
    public final DispatchRunnable resetSeekTask = new DispatchRunnable(20, this);

    public final PlayerTask timeoutTask = new PlayerTask(this, 0);

    /**
     * Formats milliseconds as h:mm:ss, or m:ss under an hour, with minutes unpadded when there are
     * no hours. For 3,725,000 ms: totalSec 3725, h 1, m 62 % 60 = 2, s 5, giving "1:02:05". For
     * 65,000 ms the result is "1:05".
     */
    public static String formatTime(long ms) {
        long totalSec = ms / 1000;
        long h = totalSec / 3600;
        long m = (totalSec / 60) % 60;
        long s = totalSec % 60;
        return h > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /**
     * Builds the result intent and finishes. It always uses RESULT_OK, so the caller tells errors
     * apart by the optional "error" and "detail" extras.
     */
    public final void finishWithResult(String error, String detail) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // Pending tasks are cancelled first so none of them runs against an activity that is
        // finishing.
        this.handler.removeCallbacksAndMessages(null);
        Intent result = new Intent();
        PlayerEngine player = this.player;
        if (player != null) {
            // An ended item reports the full duration as its position. "pos" is not clamped,
            // unlike "dur".
            result.putExtra("pos", this.ended ? player.getDuration() : player.getCurrentPosition());
            long dur = this.player.getDuration();
            // A negative duration is sent as 0.
            if (dur < 0) {
                dur = 0;
            }
            result.putExtra("dur", dur);
        }
        result.putExtra("ended", this.ended);
        result.putExtra("prev", this.wentPrevious);
        if (error != null) {
            result.putExtra("error", error);
        }
        if (detail != null) {
            result.putExtra("detail", detail);
        }
        this.setResult(RESULT_OK, result);
        this.finish();
    }

    /**
     * Does nothing when the intent has no "next" title. Otherwise it finishes with ended=true so
     * the caller gets a completed result.
     */
    public final void playNext() {
        if (getIntent().getStringExtra("next") == null) return;
        if (!finished) {
            ended = true;
            finishWithResult(null, null);
        }
    }

    /**
     * Mirrors playNext for the "prev" extra and reports prev=true instead of ended.
     */
    public final void playPrevious() {
        if (getIntent().getStringExtra("prev") == null) return;
        if (!finished) {
            wentPrevious = true;
            finishWithResult(null, null);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                PlayerControls controls = playerView.controller;
                // Back finishes playback unless the controller is fully visible while controls are
                // locked. In that case it only hides the controller.
                if (controls == null || !controls.isFullyVisible() || !controlsLocked) {
                    finishWithResult(null, null);
                    return true;
                }
                PlayerControls current = playerView.controller;
                if (current != null) {
                    current.hide();
                    return true;
                }
            }
            return true;
        }
        // While the next-episode pill is showing, left and the select keys are handled here first,
        // so left dismisses the pill instead of seeking.
        if (nextLabel != null && nextLabel.getVisibility() == View.VISIBLE
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                nextDismissed = true;
                nextLabel.setVisibility(View.GONE);
                return true;
            }
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER
                    || code == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                playNext();
                return true;
            }
        }
        // With controls locked, every other key, seek and pause keys included, goes to the default
        // dispatch for the controller to handle.
        if (controlsLocked) {
            return super.dispatchKeyEvent(event);
        }
        switch (code) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // Acts on the first key-down only, so holding the key cannot skip several
                // episodes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) playNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) playPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Key-down repeats are allowed here, so holding the key keeps seeking and the step
                // grows.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                int dir = code == KeyEvent.KEYCODE_DPAD_RIGHT
                        || code == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? 1 : -1;
                // Example: at position 100,000 ms the first right press gives step 10,000 and
                // target 110,000. The fourth press in a row uses a 30,000 ms step.
                long seekStep = ++seekRepeatCount > 3 ? 30_000L : 10_000L;
                long base = seekTarget != null
                        ? seekTarget.longValue()
                        : player.getCurrentPosition();
                long target = dir * seekStep + base;
                long dur = player.getDuration();
                if (target < 0) target = 0;
                // Targets are clamped to between 0 and 2 s before the end. With a duration of
                // 600,000 ms, a target of 605,000 becomes 598,000, and left from 5,000 gives 0.
                // When the duration is not positive there is no upper clamp.
                if (dur > 0 && target > dur - 2_000L) target = dur - 2_000L;
                seekTarget = Long.valueOf(target);
                // The label shows the target, followed by "  /  " and the total only when a
                // duration is known.
                seekLabel.setText(formatTime(target)
                        + (dur > 0 ? "  /  " + formatTime(dur) : ""));
                seekLabel.setVisibility(View.VISIBLE);
                playerView.showController(playerView.shouldShowIndefinitely());
                handler.removeCallbacks(resetSeekTask);
                handler.postDelayed(resetSeekTask, 650L);
                return true;
            }
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // Only the first key-down toggles play and pause, so auto-repeat cannot flip it
                // back and forth.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (this.player.getPlayWhenReady()) {
                        this.player.setPlayWhenReady(false);
                    } else {
                        this.player.setPlayWhenReady(true);
                    }
                    playerView.showController(playerView.shouldShowIndefinitely());
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) return true;
                if (code == KeyEvent.KEYCODE_MENU) {
                    // labels and actions are parallel lists. Each label must be added together
                    // with its action so that item i of the dialog runs action i.
                    List<String> labels = new ArrayList<>();
                    final ArrayList actions = new ArrayList();

                    labels.add("⟲ Recomeçar do início");
                    actions.add(new MenuAction(this, 0));

                    String prevTitle = getIntent().getStringExtra("prev");
                    if (prevTitle != null) {
                        labels.add("⏮ Episódio anterior: " + prevTitle);
                        actions.add(new MenuAction(this, 1));
                    }

                    String nextTitle = getIntent().getStringExtra("next");
                    if (nextTitle != null) {
                        labels.add("⏭ Próximo episódio: " + nextTitle);
                        actions.add(new MenuAction(this, 2));
                    }

                    labels.add(statsView.getVisibility() == View.VISIBLE
                            ? "📊 Esconder estatísticas"
                            : "📊 Mostrar estatísticas (diagnóstico)");
                    actions.add(new MenuAction(this, 3));

                    // 1 = áudio, 3 = legendas
                    int[] trackTypes = {1, 3};
                    for (int ttIndex = 0; ttIndex < trackTypes.length; ttIndex++) {
                        int trackType = trackTypes[ttIndex];
                        // Collects the groups of the current track type from the player's current
                        // tracks. Groups of other types are skipped.
                        ImmutableItemList groups = player.getCurrentTracks().groups;
                        ArrayList<TrackGroupInfo> typeGroups = new ArrayList<>();
                        int size = groups.size();
                        for (int gi = 0; gi < size; gi++) {
                            TrackGroupInfo grupo = (TrackGroupInfo) groups.get(gi);
                            if (grupo.mediaGroup.type == trackType) typeGroups.add(grupo);
                        }
                        if (trackType == 3) {
                            labels.add("💬 Sem legendas");
                            actions.add(new MenuAction(this, 4));
                        }
                        for (TrackGroupInfo grupo : typeGroups) {
                            for (int faixa = 0; faixa < grupo.length; faixa++) {
                                // Tracks the device cannot play get no menu entry, so menu items
                                // do not line up one-to-one with track indices.
                                if (!grupo.isSupported(faixa)) continue;
                                TrackFormat fmt = grupo.mediaGroup.formats[faixa];
                                // Maps common two- and three-letter language codes to Portuguese
                                // names. Any other code is upper-cased, for example "kor" becomes
                                // "KOR", and a null language adds nothing.
                                String idioma = fmt.language == null
                                        ? null
                                        : switch (fmt.language.toLowerCase(Locale.ROOT)) {
                                    case "por", "pt" -> "Português";
                                    case "pob", "pt-br" -> "Português (Brasil)";
                                    case "eng", "en" -> "Inglês";
                                    case "spa", "es" -> "Espanhol";
                                    case "fra", "fre", "fr" -> "Francês";
                                    case "deu", "ger", "de" -> "Alemão";
                                    case "ita", "it" -> "Italiano";
                                    case "jpn", "ja" -> "Japonês";
                                    case "und" -> "Desconhecido";
                                    default -> fmt.language.toUpperCase(Locale.ROOT);
                                };
                                String nome = fmt.label;
                                // The codec is the part of the sample MIME type after '/',
                                // upper-cased, and is added for audio only. For example
                                // "audio/ac3" with language "eng" gives "Inglês · AC3".
                                String codec = fmt.sampleMimeType == null
                                        ? null
                                        : (trackType == 1
                                                ? StringHelpers.substringAfter(fmt.sampleMimeType, '/').toUpperCase(Locale.ROOT)
                                                : null);
                                List<String> pedacos = new ArrayList<>();
                                for (String p : new String[]{idioma, nome, codec}) {
                                    if (p != null) pedacos.add(p);
                                }
                                // Parts are deduplicated before joining, so a label equal to the
                                // language name appears once.
                                String descricao = CollectionHelpers.joinToString(
                                        CollectionHelpers.distinct(pedacos), " · ", null, null, null, 62);
                                if (descricao.length() == 0) {
                                    // With no language, label or codec, the entry falls back to a
                                    // 1-based name, so track 0 shows as "Faixa 1".
                                    descricao = "Faixa " + (faixa + 1);
                                }
                                String icone = trackType == 1 ? "🔊 " : "💬 ";
                                // A check mark flags the track the player currently has selected.
                                String marca = grupo.selected[faixa] ? "  ✓" : "";
                                labels.add(icone + descricao + marca);
                                actions.add(new TrackChoiceAction(this, trackType, grupo, faixa));
                            }
                        }
                    }
                    new AlertDialog.Builder(this)
                            .setTitle("Som e legendas")
                            .setItems(labels.toArray(new String[0]), new MenuClickHandler(actions))
                            .show();
                    return true;
                }
                // Up and down lock the controls and show the controller, so later keys go to its
                // focus navigation.
                controlsLocked = true;
                playerView.showController(playerView.shouldShowIndefinitely());
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Collects a multi-line diagnostics text from the player's current video and audio formats,
     * decoder counters, buffer and bandwidth estimate. Missing values print as "?", "-" or "0".
     */
    public final String buildDiagnostics() {
        player.verifyThread();
        TrackFormat videoFmt = player.videoFormat;
        player.verifyThread();
        TrackFormat audioFmt = player.audioFormat;
        player.verifyThread();
        DecoderStats counters = player.videoDecoderCounters;
        // Decoder names with the Android software-codec prefixes "c2.android" or "OMX.google" are
        // labelled software, "?" stays unknown, and any other name is labelled hardware.
        String mode = !StringHelpers.startsWith(decoderName, "c2.android")
                && !StringHelpers.startsWith(decoderName, "OMX.google")
                ? ("?".equals(decoderName) ? "?" : "chip da TV (hardware)")
                : "PROCESSADOR (software)";

        String audioInfo;
        if (audioFmt == null) {
            audioInfo = "-";
        } else if (audioOutput == null) {
            audioInfo = (audioFmt.sampleMimeType != null ? StringHelpers.substringAfter(audioFmt.sampleMimeType, '/') : null)
                    + " " + audioFmt.channelCount + "ch"
                    + " → direto para a TV/barra (passthrough)";
        } else {
            audioInfo = (audioFmt.sampleMimeType != null ? StringHelpers.substringAfter(audioFmt.sampleMimeType, '/') : null)
                    + " " + audioFmt.channelCount + "ch"
                    + " · " + audioOutput;
        }

        // Example: 12,345 ms of buffered media prints as "12.3 s".
        double bufS = player.getTotalBufferedDuration() / 1000.0;
        long bitrate;
        // The bandwidth estimate is read while holding the estimator's own lock.
        synchronized (bandwidthMeter) {
            bitrate = bandwidthMeter.bitrateEstimate;
        }
        double netMbps = bitrate / 1_000_000.0;
        // The video bitrate is shown only when positive. For example 8,000,000 prints " · 8.0
        // Mbps".
        Integer videoBps = (videoFmt != null && videoFmt.bitrate > 0) ? Integer.valueOf(videoFmt.bitrate) : null;
        String br = videoBps != null
                ? String.format(Locale.ROOT, " · %.1f Mbps", videoBps / 1_000_000.0)
                : "";

        StringBuilder sb = new StringBuilder();
        sb.append("Vídeo: " + (videoFmt != null ? Integer.valueOf(videoFmt.width) : "?"))
                .append("x").append(videoFmt != null ? Integer.valueOf(videoFmt.height) : "?")
                .append(" ").append((videoFmt != null && videoFmt.frameRate > 0.0f
                        ? String.format(Locale.ROOT, "%.2f fps", videoFmt.frameRate)
                        : "")).append(" ").append((videoFmt != null && videoFmt.sampleMimeType != null
                        ? StringHelpers.substringAfter(videoFmt.sampleMimeType, '/')
                        : "")).append(br)
                .append('\n')
                .append("Descodificador: " + this.decoderName + " → " + mode)
                .append('\n')
                .append("Som: " + audioInfo)
                .append('\n')
                .append("Fotogramas perdidos: " + (counters != null ? Integer.valueOf(counters.droppedBufferCount) : "0")
                        + " (pior seguido: " + (counters != null ? Integer.valueOf(counters.maxConsecutiveDroppedBufferCount) : "0")
                        + ") · mostrados: " + (counters != null ? Integer.valueOf(counters.renderedOutputBufferCount) : "0"))
                .append('\n')
                .append(String.format(Locale.ROOT,
                        "Guardado à frente: %.1f s · rede: %.1f Mbps", bufS, netMbps))
                .append('\n');
        // State 2 prints as loading, 3 as playing or paused depending on playWhenReady, 4 as
        // ended, and any other value as stopped.
        int state = player.getPlaybackState();
        sb.append("Estado: " + (state == 2 ? "a carregar"
                : (state == 3 ? (player.getPlayWhenReady() ? "a tocar" : "pausa")
                        : (state == 4 ? "fim" : "parado"))));

        return sb.toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Everything runs inside one try so checked JSON exceptions from the intent extras can be
        // rethrown through sneakyThrow.
        try {
            super.onCreate(savedInstanceState);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            String url = getIntent().getStringExtra("url");
            // Without a "url" extra the activity finishes at once, with error "error" and a detail
            // message.
            if (url == null) {
                finishWithResult("error", "sem endereço");
                return;
            }
            progressUrl = getIntent().getStringExtra("progressUrl");
            String hJson = getIntent().getStringExtra("headers");
            // Headers arrive as a flat JSON object. A LinkedHashMap keeps its key order, and a
            // malformed string throws out of onCreate.
            if (hJson != null) {
                JSONObject hObj = new JSONObject(hJson);
                Iterator<String> keys = hObj.keys();
                Map<String, String> headers = new LinkedHashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headers.put(key, hObj.getString(key));
                }
                httpHeaders = headers;
            }
            HashMap bufOverrides = new HashMap();
            bufOverrides.put(PlayerKey.DEFAULT.name, 144179200);
            // Each call checks that the first value is at least the second, with the names used in
            // the error text. The numbers must mirror the values passed to the BufferControl
            // constructor below, so change both together.
            BufferControl.assertAtLeast(1500, 0, "bufferForPlaybackMs", "0");
            BufferControl.assertAtLeast(3000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            BufferControl.assertAtLeast(30000, 1500, "minBufferMs", "bufferForPlaybackMs");
            BufferControl.assertAtLeast(30000, 3000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            BufferControl.assertAtLeast(90000, 30000, "maxBufferMs", "minBufferMs");
            BufferControl.assertAtLeast(20000, 0, "backBufferDurationMs", "0");
            BufferControl loadControl = new BufferControl(
                    new BufferAllocator(),
                    30_000, 30_000, 90_000, 90_000,
                    1500, 1500, 3000, 3000,
                    false, 20_000, true, bufOverrides);
            HttpSourceFactory httpFactory = new HttpSourceFactory(this);
            httpFactory.allowCrossProtocolRedirects = true;
            this.bandwidthMeter = BandwidthEstimator.getInstance(this);

            // The builder gets its HTTP source factory, which follows redirects across protocols,
            // and the bandwidth estimator before build(). Each checkState confirms build() has not
            // run yet.
            PlayerBuilder playerBuilder = new PlayerBuilder(this, new ComponentSupplier(3, httpFactory),
                    new ComponentSupplier(4, this));
            StateChecks.checkState(!playerBuilder.buildCalled);
            playerBuilder.bandwidthMeterSupplier = new ComponentSupplier(2, this.bandwidthMeter);
            playerBuilder.setLoadControl(loadControl);
            StateChecks.checkState(!playerBuilder.buildCalled);
            playerBuilder.seekBackIncrementMs = 10_000L;
            StateChecks.checkState(!playerBuilder.buildCalled);
            playerBuilder.seekForwardIncrementMs = 10_000L;
            player = playerBuilder.build();
            TrackParams ts = player.getTrackSelectionParameters();
            TrackParamsBuilder tsBuilder = new TrackParamsBuilder(ts);
            // Portuguese is preferred for audio and text tracks. Both the two-letter and
            // three-letter codes are given so that either tag matches.
            tsBuilder.setPreferredAudioLanguages(new String[]{"pt", "por"});
            tsBuilder.setPreferredTextLanguages("pt", "por");
            player.setTrackSelectionParameters(tsBuilder.build());
            boolean hasNext = getIntent().getStringExtra("next") != null;
            boolean hasPrev = getIntent().getStringExtra("prev") != null;
            // The view receives this wrapper around the engine, built with the next and previous
            // flags. Key handling in this class calls the engine directly.
            EpisodeNavigationPlayer navigationPlayer =
                    new EpisodeNavigationPlayer(hasNext, hasPrev, this,
                            player);
            VideoPlayerView view = new VideoPlayerView(this);
            view.setBackgroundColor(Color.BLACK);
            view.setPlayer(navigationPlayer);
            view.setUseController(true);
            // The controller hides after 4,000 ms and does not show by itself.
            view.setControllerShowTimeoutMs(4000);
            view.setControllerAutoShow(false);
            view.setResizeMode(0);
            view.setShowNextButton(hasNext);
            view.setShowPreviousButton(hasPrev);
            view.setShowSubtitleButton(true);
            view.setKeepScreenOn(true);
            view.setControllerVisibilityListener(new VisibilityCallback(20, this));
            SubtitleView sv = view.getSubtitleView();
            if (sv != null) {
                // texto branco, sem fundo, contorno preto
                sv.setStyle(new CaptionStyle(
                        Color.WHITE,
                        Color.TRANSPARENT,
                        Color.TRANSPARENT,
                        1,
                        Color.BLACK, Typeface.DEFAULT_BOLD));
                sv.setFractionalTextSize(0.061295f);
                sv.setBottomPaddingFraction(0.06f);
            }
            this.playerView = view;
            TextView seek = new TextView(this);
            seek.setTextColor(Color.WHITE);
            seek.setTextSize(30.0f);
            seek.setTypeface(Typeface.DEFAULT_BOLD);
            seek.setPadding(48, 24, 48, 24);
            seek.setBackgroundColor(0x99000000);
            seek.setVisibility(View.GONE);
            this.seekLabel = seek;
            // Children of the FrameLayout are drawn in the order they are added: the video, the
            // centred seek label, the optional title at the top, the stats panel at the top left,
            // and the next-episode pill at the bottom right.
            ViewGroup root = new FrameLayout(this);
            root.addView(playerView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            root.addView(seekLabel, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
            String title = getIntent().getStringExtra("title");
            if (title != null) {
                TextView titleView = new TextView(this);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(20.0f);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(48, 32, 48, 0);
                titleView.setShadowLayer(6.0f, 0.0f, 0.0f, Color.BLACK);
                root.addView(titleView, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP));
                // When a title is present, the controller visibility listener is set a second
                // time, with the title view.
                playerView.setControllerVisibilityListener(new TitleVisibilityListener(titleView, this));
            }
            TextView diag = new TextView(this);
            diag.setTextColor(Color.WHITE);
            diag.setTextSize(13.0f);
            diag.setTypeface(Typeface.MONOSPACE);
            diag.setPadding(24, 16, 24, 16);
            diag.setBackgroundColor(0xB0000000);
            diag.setVisibility(View.GONE);
            this.statsView = diag;
            FrameLayout.LayoutParams statsLp = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.START);
            // The 96 px top margin keeps the stats panel below the title row.
            statsLp.setMargins(32, 96, 32, 0);
            root.addView(diag, statsLp);
            TextView nextPill = new TextView(this);
            nextPill.setTextColor(Color.WHITE);
            nextPill.setTextSize(20.0f);
            nextPill.setTypeface(Typeface.DEFAULT_BOLD);
            nextPill.setPadding(40, 28, 40, 28);
            nextPill.setBackgroundColor(0xE0111827);
            nextPill.setVisibility(View.GONE);
            this.nextLabel = nextPill;
            FrameLayout.LayoutParams nextLp = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            nextLp.setMargins(0, 0, 64, 140);
            root.addView(nextPill, nextLp);
            setContentView(root);
            // Both listeners are registered before prepare() is called below.
            PlaybackAnalyticsListener listener = new PlaybackAnalyticsListener(this);
            player.analytics.listeners.add(listener);
            // Posted with no delay, so it runs on the next main-loop pass once onCreate returns.
            handler.post(progressTask);
            List subs = new ArrayList();
            String subsJson = getIntent().getStringExtra("subs");
            if (subsJson != null) {
                JSONArray subsArr = new JSONArray(subsJson);
                int len = subsArr.length();
                // Each subtitle needs a "url", and getString throws if it is missing. An absent or
                // unknown "ext" falls back to SubRip, and empty "lang" or "label" values become
                // null.
                for (int i = 0; i < len; i++) {
                    JSONObject s = subsArr.getJSONObject(i);
                    String ext = s.optString("ext");
                    String mimeType = switch (ext.toLowerCase(Locale.ROOT)) {
                        case "vtt" -> "text/vtt";
                        case "ass", "ssa" -> "text/x-ssa";
                        default -> "application/x-subrip";
                    };
                    Uri subUri = Uri.parse(s.getString("url"));
                    SubtitleBuilder subProps = new SubtitleBuilder();
                    subProps.uri = subUri;
                    subProps.mimeType = MimeTypeUtil.normalizeMimeType(mimeType);
                    String lang = s.optString("lang");
                    subProps.language = lang.length() == 0 ? null : lang;
                    String label = s.optString("label");
                    subProps.label = label.length() == 0 ? null : label;
                    subs.add(new SubtitleTrack(subProps));
                }
            }
            PlayerEventListener eventsListener = new PlayerEventListener(this);
            player.listeners.add(eventsListener);
            ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
            new MediaDefaults(23);
            List emptyList = Collections.EMPTY_LIST;
            LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
            RequestInfo emptyMetadata = RequestInfo.EMPTY;
            Uri mediaUri = Uri.parse(url);

            ImmutableItemList subtitleList = ImmutableItemList.copyOf(subs);
            // Builds a single-item playlist whose source carries the media URI and the side-loaded
            // subtitle tracks.
            PlaybackSource req = (mediaUri != null
                    ? new PlaybackSource(mediaUri, null, null, emptyList, subtitleList, -9223372036854775807L)
                    : null);
            PlaybackItem item = new PlaybackItem("",
                    new ClipSettings(clipBuilder),
                    req,
                    new LiveSettings(liveBuilder),
                    ItemMetadata.EMPTY,
                    emptyMetadata);
            // Start position in milliseconds from the "start" extra, 0 when absent.
            long startPos = getIntent().getLongExtra("start", 0L);
            ArrayItemList itemList = ImmutableItemList.of(item);
            player.verifyThread();
            ArrayList sources = player.createMediaSources(itemList);
            player.verifyThread();
            // Loads the single source at index 0 and starts it at startPos. playWhenReady is set
            // before prepare(), so playback begins as soon as it can.
            player.setMediaSources(sources, 0, startPos, false);
            player.setPlayWhenReady(true);
            player.prepare();
            // Posted 15 s after prepare(). finishWithResult and onDestroy remove it along with all
            // other handler tasks.
            handler.postDelayed(timeoutTask, 15000L);
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only satisfies flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onDestroy() {
        // Callbacks are removed before the player is released so no pending task touches a
        // released player.
        handler.removeCallbacksAndMessages(null);
        PlayerEngine player = this.player;
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // Leaving the screen pauses playback. After finishWithResult the flag skips this.
        super.onStop();
        PlayerEngine player = this.player;
        if (player != null && !finished) {
            player.setPlayWhenReady(false);
        }
    }

    // Relança a exceção original (incluindo as verificadas) sem a embrulhar.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable object is thrown as is, and T
        // is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
