package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.auth.Ticket;
import app.model.PlayerViewModel;
import app.login.listener.VideoPlayTask;
import app.player.VideoPlayer;
import app.shim.Task;
import base.BaseActivity;
import common.PressState;
import databinding.ActivityVideoBinding;
import model.Detail;
import pip.PipMonitor;
import request.AuthRequests;
import request.RequestHandle;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.PlayEntry;
import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.ui.adapter.FlagAdapter;
import com.tornerix.android.tv.ui.dialog.ControlDialog;
import com.tornerix.android.tv.ui.dialog.SubtitleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** VOD player screen: the state its player, gesture and auth callbacks read and update. */
public class VideoActivity extends BaseActivity {
    public static int layoutMode;

    public ActivityVideoBinding binding;
    public final VideoPlayer player = new VideoPlayer();
    public final AuthRequests authRequests = new AuthRequests();
    public final FlagAdapter flagAdapter = new FlagAdapter();
    public final List<Episode> episodes = new ArrayList<>();
    public final Loader loader = new Loader();
    public final PressState pressState = new PressState();
    public final PipMonitor session = new PipMonitor(this);
    public final PlayerViewModel viewModel = new PlayerViewModel();
    public n5.d danmakuContext = new n5.d();
    public SubtitleDialog.Callback subtitleCallback;
    public SpeedHint speedHint;
    public ControlDialog controlDialog;
    public Movie history;
    public Detail detail;
    public RequestHandle pendingAuth;
    public Runnable pending;
    public String key;
    public String id;
    public boolean needLogin;
    public boolean useParse;
    public boolean showParse;
    public boolean changing;
    public boolean visible;
    public boolean stopped;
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
            player.start(flagAdapter.result, useParse, -1);
        }
    };

    public static void start(Activity activity, String key, String id, String name, String pic, String mark, boolean collect, boolean cast) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("pic", pic);
        intent.putExtra("mark", mark);
        intent.putExtra("collect", collect);
        intent.putExtra("cast", cast);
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
        viewModel.result.observe(this, value -> new VideoPlayTask(this, (PlayResult) value, 1).run());
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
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
        return new Position(history == null || history.position <= 0 ? null : (int) history.position);
    }

    public boolean isFullscreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public void hideControl() {
        binding.control.root.setVisibility(View.GONE);
    }

    /** Runs the task now if forced or the player is prepared, else keeps it until playback starts. */
    public void runWhenReady(Runnable task, boolean force, boolean replace) {
        if (force || prepared) {
            task.run();
        } else if (replace || pending == null) {
            pending = task;
        }
    }

    public void onPlayStarted() {
        prepared = true;
        Runnable task = pending;
        pending = null;
        if (task != null) {
            task.run();
        }
    }

    public void onPlayStopped() {
        prepared = false;
    }

    public void onPlayEntry(PlayEntry entry) {
        player.play(this, entry.getUrl());
    }

    public boolean shouldClose() {
        return isFinishing();
    }

    public void close() {
        player.release();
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

    /** A start position, or none. */
    public static final class Position {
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
            return new Ticket(1, ++sequence);
        }

        public synchronized void finish(Ticket ticket, Runnable next) {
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
            view.setText(String.format(Locale.getDefault(), "%.2fx", speed));
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
