/*
 * Plays a title's episodes. initView reads the intent, restores the history record, wires the
 * controls and registers a DLNA renderer, and then loadDetail fetches the episodes off the main
 * thread for setDetail to pick one. Every play request goes through checkPlayback, which keeps
 * only the newest rights check and runs its step once the check answers. Work that needs a
 * prepared player waits in pending through runWhenReady and runs in onPlayStarted. For site
 * titles, the history record (speed, episode, position) is saved when playback starts and on
 * pause; onDestroy unregisters the renderer and releases the engine.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.auth.AuthSession;
import app.auth.MaintenanceTask;
import app.auth.Ticket;
import app.drm.RunnableTask;
import app.event.TimerEvent;
import app.holder.DispatchHolder;
import app.login.listener.DispatchRunnable;
import app.login.listener.SpeedTask;
import app.login.listener.VideoLoadTask;
import app.model.CountdownState;
import app.model.PlayerViewModel;
import app.login.listener.VideoPlayTask;
import app.player.PlayerController;
import app.player.VideoPlayer;
import app.shim.Task;
import app.ui.DispatchHandler;
import base.BaseActivity;
import com.github.catvod.utils.Prefs;
import common.PressState;
import config.Settings;
import config.SettingsManager;
import databinding.ActivityVideoBinding;
import model.Detail;
import pip.PipMonitor;
import request.AuthRequests;
import request.RequestHandle;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.PlayEntry;
import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.bean.SiteItem;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.adapter.FlagAdapter;
import com.tornerix.android.tv.ui.dialog.CastDialog;
import com.tornerix.android.tv.ui.dialog.ControlDialog;
import com.tornerix.android.tv.ui.dialog.PlaybackPolicy;
import com.tornerix.android.tv.ui.dialog.SubtitleDialog;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;
import com.tornerix.android.tv.ui.dialog.TimerDialog;
import com.tornerix.android.tv.ui.dialog.TrackDialog;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.registry.Registry;
import org.greenrobot.eventbus.Subscribe;

import widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/** VOD player screen: the state its player, gesture and auth callbacks read and update; its controls; a DLNA renderer while open; its engine is the app's (PlayerController), released when it goes. */
public class VideoActivity extends BaseActivity {
    public static int layoutMode;

    public ActivityVideoBinding binding;
    public final VideoPlayer player = new VideoPlayer();
    public final AuthRequests authRequests = new AuthRequests();
    public final FlagAdapter flagAdapter = new FlagAdapter();
    public final List<Episode> episodes = new ArrayList<>();
    /**
     * Used to drop loads that a newer one has replaced, by comparing ticket sequences.
     */
    public final Loader loader = new Loader();
    public final PressState pressState = new PressState();
    /**
     * Also serves as the video view's touch listener.
     */
    public final PipMonitor session = new PipMonitor(this);
    public final PlayerViewModel viewModel = new PlayerViewModel();
    public final CountdownState timer = new CountdownState();
    public DanmakuContext danmakuContext = new DanmakuContext();
    public SubtitleDialog.Callback subtitleCallback;
    public SpeedHint speedHint;
    public ControlDialog controlDialog;
    public Movie history;
    public Detail detail;
    public Episode episode;
    public Device renderer;
    /**
     * The handle of the newest rights check; while it is non-null the loading sign shows.
     */
    public RequestHandle pendingAuth;
    /**
     * At most one task that waits for playback to start, set by runWhenReady and taken by
     * onPlayStarted.
     */
    public Runnable pending;
    public String key;
    public String id;
    public boolean needLogin;
    public boolean useParse;
    public boolean showParse;
    public boolean changing;
    public boolean visible;
    public boolean stopped;
    /**
     * True from onPlayStarted until onPlayStopped; it decides whether runWhenReady runs at once
     * and whether onPause saves history.
     */
    public boolean prepared;
    public boolean floating;
    public boolean locked;
    public boolean seeking;
    public boolean textHandled;
    public boolean longPressEnabled = true;

    public final Runnable hideRunnable = () -> binding.overlay.forward.setVisibility(View.GONE);

    /** Retries the current result; dropped once playback starts. */
    public final Runnable playTask = () -> {
        if (flagAdapter.result != null) {
            // Nothing happens if no result has arrived yet.
            player.start(flagAdapter.result, useParse, -1);
        }
    };

    public static void start(Context activity, String key, String id, String name, String pic, String mark, boolean collect, boolean cast) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("pic", pic);
        intent.putExtra("mark", mark);
        intent.putExtra("collect", collect);
        intent.putExtra("cast", cast);
        // A context that is not an Activity, such as the application, can only start an activity
        // with NEW_TASK set.
        if (!(activity instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public ViewBinding createBinding() {
        return binding = ActivityVideoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        key = getIntent().getStringExtra("key");
        id = getIntent().getStringExtra("id");
        binding.name.setText(getIntent().getStringExtra("name"));
        speedHint = new SpeedHint(binding.overlay.hint);
        binding.video.setOnTouchListener(session);
        player.listener = new Task((Object) this);
        // Every PlayResult posted to the view model goes through VideoPlayTask kind 1, observed
        // with this screen as lifecycle owner.
        viewModel.result.observe(this, value -> new VideoPlayTask(this, (PlayResult) value, 1).run());
        subtitleCallback = size -> Prefs.put(size, "subtitle_size");
        // The saved subtitle size, with 16sp when none is stored.
        binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Prefs.getFloat("subtitle_size", 16f));
        ActivityVideoBinding.Action action = binding.control.action;
        // Each press adds 0.25 until 3x, and the press after that wraps to 0.5x: 2.75 → 3.0 → 0.5
        // → 0.75.
        action.speed.setOnClickListener(v -> new SpeedTask(this, player.getSpeed() >= 3f ? 0.5f : player.getSpeed() + 0.25f, 1).run());
        action.audio.setOnClickListener(v -> showTrack(1));
        action.video.setOnClickListener(v -> showTrack(2));
        action.text.setOnClickListener(v -> showTrack(3));
        action.timer.setOnClickListener(v -> new TimerDialog(this, timer));
        action.download.setOnClickListener(v -> {
            // Before an episode is chosen this button does nothing.
            if (episode != null) new VideoLoadTask(this, episode, 0).run();
        });
        action.cast.setOnClickListener(v -> CastDialog.show(this));
        action.keep.setOnClickListener(v -> toggleKeep());
        action.detail.setOnClickListener(v -> new DispatchRunnable(this, detail, 1).run());
        action.link.setOnClickListener(v -> showLink());
        binding.control.seek.player = player;
        binding.control.parse.setOnClickListener(v -> (controlDialog = new ControlDialog()).t0(getSupportManager(), null));
        history = new Movie();
        history.cid = Settings.currentId();
        // Site key, id and config id joined by "@@@", so "a", "42" and 3 give "a@@@42@@@3";
        // favourites use the same key, and the same title under another config gets its own
        // record.
        history.key = key + "@@@" + id + "@@@" + history.cid;
        history.vodName = getIntent().getStringExtra("name");
        history.vodPic = getIntent().getStringExtra("pic");
        // A title not watched before plays at the speed set on the settings page.
        history.speed = Prefs.getFloat("play_speed", 1.0f);
        // The stored record, if any, gives the speed and where to resume (RunnableTask 28).
        new RunnableTask(history, 28).run();
        // The speed button shows what setSpeed returns for the restored speed.
        action.speed.setText(player.setSpeed(history.speed));
        // Named after the device model; AVTransport calls go to Renderer and SetVolume goes to
        // DispatchHolder.
        renderer = new Device(Build.MODEL, new Service<>("AVTransport", new Renderer(), "SetAVTransportURI", "Play"),
                new Service<>("RenderingControl", new DispatchHolder((Context) this), "SetVolume"));
        // The renderer is listed only while this screen lives; onDestroy removes it.
        Registry.instance.addDevice(renderer);
        // The fetch runs on a worker, and its result or error is posted back to the main thread.
        App.execute(this::loadDetail);
    }

    /** The site's detail of the title, or for a plain URL (no site key) a title of one episode. */
    private void loadDetail() {
        try {
            Detail loaded;
            // A plain URL has no site, so its id is also the single episode's URL and the title's
            // name names it.
            if (key == null) {
                loaded = new Detail();
                loaded.vod = new Vod();
                loaded.vod.id = id;
                Episode single = new Episode();
                single.name = history.vodName;
                single.url = id;
                loaded.episodes.add(single);
            } else {
                SiteItem site = null;
                // The loop does not stop at a match, so with duplicate keys the last matching site
                // is used.
                for (SiteItem item : SettingsManager.instance.getItems()) if (key.equals(item.getKey())) site = item;
                loaded = site.fetch(id).get(0);
            }
            App.post(() -> setDetail(loaded));
        } catch (Exception e) {
            // Any failure during the fetch ends as a toast with its message, or "null" when the
            // exception has none.
            App.post(() -> DispatchHandler.showToast(String.valueOf(e.getMessage())));
        }
    }

    /** Lists the episodes and plays the one last watched, else the first. */
    public void setDetail(Detail detail) {
        this.detail = detail;
        // Episodes are appended, so a second call lists both sets.
        episodes.addAll(detail.episodes);
        Episode first = null;
        for (Episode item : episodes) {
            TextView view = new TextView(this);
            view.setText(item.getName());
            view.setFocusable(true);
            view.setOnClickListener(v -> play(item));
            binding.control.episodes.addView(view);
            // The first episode is chosen unless a later one matches the last-watched URL; with A,
            // B, C and B last watched, the choice goes A then B and stays on B.
            if (first == null || Objects.equals(item.getUrl(), history.episodeUrl)) first = item;
        }
        // An empty list plays nothing.
        if (first != null) play(first);
    }

    /** Plays an episode once its playback rights check passes. */
    public void play(Episode item) {
        checkPlayback(() -> {
            // Another episode starts from its beginning.
            if (!Objects.equals(item.getUrl(), history.episodeUrl)) history.position = 0;
            episode = item;
            // Stored so that the next visit resumes this episode.
            history.episodeUrl = item.getUrl();
            new VideoLoadTask(this, item, 1).run();
        });
    }

    /** Runs next once the playback rights check passes; its answer comes to DispatchHandler kind 20, and a newer check makes this one stale. */
    public void checkPlayback(Runnable next) {
        // The previous check is completed before the new handle replaces it.
        if (pendingAuth != null) authRequests.complete(pendingAuth);
        RequestHandle handle = new RequestHandle(() -> {
            pendingAuth = null;
            updateAuthState();
            next.run();
        });
        authRequests.add(handle);
        // Set before updateAuthState so the loading sign shows until the handle's runnable clears
        // it, hides the sign and runs next.
        pendingAuth = handle;
        updateAuthState();
        AuthSession.checkPlaybackPolicy(this, false, new DispatchHandler(handle, this, 20));
    }

    /** Typed text or a URL: played (DispatchRunnable 5) once the rights check passes, or loaded as danmaku (DispatchRunnable 2). */
    private void showLink() {
        EditText input = new EditText(this);
        new DialogBuilder(this).setTitle(getString(R.string.player_link)).setView(input)
                .setPositiveButton("播放", (dialog, which) -> {
                    String text = input.getText().toString();
                    checkPlayback(() -> new DispatchRunnable(this, text, 5).run());
                })
                .setNegativeButton(R.string.player_danmaku, (dialog, which) -> new DispatchRunnable(this, input.getText().toString(), 2).run()).show();
    }

    private void showTrack(int type) {
        TrackDialog dialog = new TrackDialog();
        dialog.viewModel = player;
        dialog.type = type;
        dialog.showAction = true;
        dialog.show(this);
    }

    private void toggleKeep() {
        // Pressing the button toggles the bookmark stored under the history key.
        if (Bookmark.exists(history.key)) {
            Bookmark.delete(history.key);
        } else {
            Bookmark keep = new Bookmark();
            keep.key = history.key;
            keep.vodName = history.vodName;
            keep.vodPic = history.vodPic;
            keep.cid = history.cid;
            keep.createTime = System.currentTimeMillis();
            keep.save(AppDatabase.get().getWritableDatabase());
        }
        // Existence is read again after the change, so the toast reports the state now in place:
        // favourited or removed.
        DispatchHandler.showToast(Bookmark.exists(history.key) ? "已收藏" : "已取消收藏");
    }

    /** The sleep timer ran out: playback stops. */
    @Subscribe
    public void onTimer(TimerEvent event) {
        // Only the FINISHED event stops playback; other timer events are ignored.
        if (event.type == TimerEvent.FINISHED) player.stop();
    }

    /** With the control bar hidden, OK or menu brings it back. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the bar is visible, or for any key other than OK, Enter or Menu, normal key
        // handling applies.
        if (binding.control.root.getVisibility() == View.VISIBLE || keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        binding.control.root.setVisibility(View.VISIBLE);
        // The same posted step that onPlayStarted runs on the seek bar.
        App.post(new TaskRunnable(binding.control.seek, 13));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Once the screen is gone, casts no longer reach it.
        Registry.instance.removeDevice(renderer);
        // The app's engine is released on a worker thread.
        App.execute(new RunnableTask(PlayerController.instance, 10));
        super.onDestroy();
    }

    /** Its engine is the app's while in front; back on this screen (say from the login screen a refusal opened), a screen that must close closes. */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // The app-wide controller drives this screen's engine while it is in front.
        PlayerController.instance.player = player.exoPlayer;
        App.post(new TaskRunnable(new PlaybackPolicy(this), 3));
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        // The position is taken on every pause, but it is saved only if the player was prepared
        // and the title comes from a site; plain URLs are never recorded.
        history.position = player.exoPlayer.getCurrentPosition();
        if (prepared && key != null) history.save();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public String getSiteKey() {
        return key;
    }

    /** The resume position stored in the history record, if any. */
    public Position getPosition() {
        // No record or a position of 0 or less gives no value; otherwise the long position is
        // narrowed to int, so 90500 gives 90500.
        return new Position(history == null || history.position <= 0 ? null : (int) history.position);
    }

    public boolean isFullscreen() {
        // Checks the fullscreen bit in the window's current flags.
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public void hideControl() {
        binding.control.root.setVisibility(View.GONE);
    }

    /** Runs the task now if forced or the player is prepared, else keeps it until playback starts. */
    public void runWhenReady(Runnable task, boolean force, boolean replace) {
        // Otherwise the task waits, replacing a waiting task only when replace is set; two
        // non-replacing tasks before start leave only the first to run.
        if (force || prepared) {
            task.run();
        } else if (replace || pending == null) {
            pending = task;
        }
    }

    public void onPlayStarted() {
        prepared = true;
        App.post(new TaskRunnable(binding.control.seek, 13));
        DispatchHandler.dismissProgress();
        // A site title's history is saved as soon as playback starts.
        if (key != null) history.save();
        Runnable task = pending;
        // The slot is emptied before the task runs, so each waiting task runs once.
        pending = null;
        if (task != null) {
            task.run();
        }
    }

    public void onPlayStopped() {
        prepared = false;
    }

    public void onPlayEntry(PlayEntry entry) {
        // Every entry goes through the rights check before it plays.
        checkPlayback(() -> player.play(this, entry.getUrl()));
    }

    /** A refused rights check (needLogin) closes the screen. */
    public boolean shouldClose() {
        return needLogin || isFinishing();
    }

    /** Releases the app's engine, this screen's, and leaves. */
    public void close() {
        new MaintenanceTask(6).run();
        finish();
    }

    public void setUrl(String url) {
        player.url = url;
    }

    public void updateHeaders(Map<String, String> headers) {
        player.headers = headers;
    }

    /** The loading sign shows while an auth check is pending. */
    public void updateAuthState() {
        if (pendingAuth == null) {
            binding.loading.hide();
        } else {
            binding.loading.show();
        }
    }

    /** This screen's AVTransport as a DLNA renderer: a URI cast to it plays here (DispatchRunnable 0). */
    public final class Renderer {
        /**
         * The URI from the last SetAVTransportURI; Play before any such call plays a null URI.
         */
        private String uri;

        public void setAVTransportURI(String uri, String metaData) {
            this.uri = uri;
        }

        /**
         * The speed argument is ignored; the stored URI plays here.
         */
        public void play(String speed) {
            new DispatchRunnable(VideoActivity.this, new PlayEntry(uri), 0).run();
        }
    }

    /** A start position, or none. */
    public static final class Position {
        /**
         * null means no position.
         */
        public final Integer value;

        Position(Integer value) {
            this.value = value;
        }

        public boolean hasValue() {
            return value != null;
        }

        public Integer getValue() {
            return value;
        }
    }

    /** Hands a result to the screen only while its ticket is the latest one. */
    public static final class Loader {
        private long sequence;

        public synchronized Ticket begin() {
            // Each begin outdates every earlier ticket.
            return new Ticket(1, ++sequence);
        }

        public synchronized void finish(Ticket ticket, Runnable next) {
            // With tickets 1 and 2 given out, finishing ticket 1 is dropped and finishing ticket 2
            // is posted.
            if (ticket.sequence == sequence) {
                App.post(next);
            }
        }
    }

    /** Shows the current speed over the video. */
    public static final class SpeedHint {
        private final TextView view;

        SpeedHint(TextView view) {
            this.view = view;
        }

        public void show(float speed, boolean visible) {
            // Two decimals in the device locale, so 1.5 shows "1.50x" (or "1,50x" where the comma
            // is the decimal mark).
            view.setText(String.format(Locale.getDefault(), "%.2fx", speed));
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
