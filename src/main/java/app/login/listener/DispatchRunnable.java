/*
 * Bundles many small deferred actions into one Runnable. Each instance holds an integer code, a
 * target and an argument, and run() casts both objects to the types that code expects, then
 * performs that one action. The caller picks the code at construction and hands the object to
 * whichever thread or handler should run it, so the casts only succeed when target and argument
 * match the code. Actions cover video-activity dialogs and gestures, list refreshes, download and
 * config error reports, device probing, player playback-info updates and message delivery, barcode
 * scan results and audio analytics. Codes without their own branch fall to the default
 * scan-callback branch.
 */
package app.login.listener;

import app.auth.DialogClickListener;
import app.holder.Hub;
import common.PressState;
import app.auth.UpdateInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.PlaybackInfo;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.PlaylistTimeline;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.ui.SubtitleView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Lists;
import com.tornerix.android.tv.bean.PlayEntry;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.ConfigDialog;
import com.tornerix.android.tv.ui.dialog.DetailDialog;
import com.tornerix.android.tv.ui.dialog.DownloadDialog;
import com.tornerix.android.tv.ui.dialog.SubtitleDialog;
import com.tornerix.android.tv.ui.dialog.TaskDialog;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.RawImageData;
import com.journeyapps.barcodescanner.SourceData;

import config.ConfigCallback;
import pip.PipTracker;
import app.player.VideoPlayer;
import core.PressEvent;
import core.Store;
import model.Detail;
import app.ui.DispatchHandler;
import page.FragmentAction;
import page.ListFragment;
import parser.DanmakuParser;
import server.Server;
import sheets.SheetFragment;
import task.DownloadTask;
import ui.UriCallback;
import util.Links;
import views.DownloadProgress;
import app.holder.DispatchHolder;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Runs one of several deferred actions, chosen by {@code code}, on a target with an argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken by run() and is fixed at construction. Values 0 to 21 have their
     * own branch, and any other value reaches the default branch.
     */
    public final int code;
    /**
     * The object the action works on. Its required type depends on code, and a mismatch only shows
     * up as a ClassCastException when run() executes.
     */
    public final Object target;
    /**
     * Data for the action, cast per branch. Some branches dereference it without a null check, so
     * a null argument there fails at run time.
     */
    public final Object argument;

    /**
     * Shortcut for code 10. The argument is Unit.INSTANCE, which branch 10 casts back to Unit, and
     * the target must be a TaskDialog for that branch's later cast to pass.
     */
    public DispatchRunnable(UriCallback target) {
        code = 10;
        Unit unit = Unit.INSTANCE;
        this.target = target;
        argument = unit;
    }

    /**
     * Stores the three values as given and validates none of them, so a wrong pairing of code and
     * types only fails inside run().
     */
    public DispatchRunnable(Object target, Object argument, int code) {
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Shared by the branches. Only branch 20 uses them: str becomes the saved scan image path
        // and stays null unless the file is written, and i counts byte segments from 0.
        String str = null;
        int i = 0;
        switch (code) {
            // Forwards a play entry to the video activity.
            case 0:
                ((VideoActivity) target).onPlayEntry((PlayEntry) argument);
                break;
            // Builds a detail dialog for the given Detail and shows it only when no SheetFragment
            // is among the activity's added fragments.
            case 1: {
                VideoActivity v = (VideoActivity) target;
                Detail detail = (Detail) argument;
                v.getClass();
                DetailDialog dialog = new DetailDialog();
                dialog.detail = detail;
                boolean flag = false;
                // Walks the added fragments and stops at the first SheetFragment. flag records
                // whether one was found, and it stays false for an empty list.
                Iterator iterator = v.getSupportManager().c.getAddedFragments().iterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) iterator.next();
                    if (fragment instanceof SheetFragment) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // t0 is called with the support manager and a null second argument only when
                    // no sheet was found. In both cases the branch ends without further work.
                    dialog.t0(v.getSupportManager(), null);
                    break;
                }
                break;
            }
            // Loads danmaku from the given URL into the activity's DanmakuView. It reuses the
            // activity's shared DanmakuContext, then restarts the view's draw handler with a new
            // parser.
            case 2: {
                VideoActivity activity = (VideoActivity) target;
                String url = (String) argument;
                DanmakuView view = activity.binding.danmaku;
                BaseDanmakuParser danmakuParser = new DanmakuParser(url);
                DanmakuContext context = activity.danmakuContext;
                // Calls view.e() before rewiring the handler. The new context, parser and timer
                // then apply to a fresh run started by message 5.
                view.e();
                view.k.a = context;
                DrawHandler handler = view.k;
                handler.mParser = danmakuParser;
                DanmakuTimer timer = danmakuParser.mTimer;
                // The parser's timer replaces the handler's only when it is non-null. Otherwise
                // the handler keeps the timer it already has.
                if (timer != null) {
                    handler.timer = timer;
                }
                view.k.g = view.i;
                DrawHandler drawHandler = view.k;
                // The ready flag is cleared and a new frame callback is installed before message 5
                // is sent, so the handler starts from an unprepared state with the new parser.
                drawHandler.mReady = false;
                drawHandler.a.getClass();
                drawHandler.mFrameCallbackCallback = new DrawHandler.FrameCallback(drawHandler, 1);
                drawHandler.p = false;
                drawHandler.sendEmptyMessage(5);
                break;
            }
            // Opens the subtitle dialog bound to the given SubtitleView and to the activity's
            // subtitle callback.
            case 3: {
                VideoActivity activity = (VideoActivity) target;
                SubtitleView subtitleView = (SubtitleView) argument;
                activity.getClass();
                SubtitleDialog dialog = new SubtitleDialog();
                dialog.subtitleView = subtitleView;
                dialog.callback = activity.subtitleCallback;
                dialog.show(activity);
                break;
            }
            case 4: {
                // Applies the speed-up only if the press that scheduled this is still the current one.
                VideoActivity activity = (VideoActivity) target;
                PressEvent event = (PressEvent) argument;
                PipTracker playback = activity.session.tracker;
                // Playback counts as running only when the tracker is enabled and its state field
                // holds 7.
                boolean isPlaying = playback.enabled && playback.state == 7;
                boolean speedUp = false;
                // Speed-up needs every condition: playing, visible, window focus, not locked, long
                // press enabled, not seeking, player active and VideoPlayer.isPhone() true. If any
                // check fails, speedUp stays false and pressState is left as it is.
                if (isPlaying && activity.visible && activity.hasWindowFocus() && !activity.locked
                        && activity.longPressEnabled && !activity.seeking && activity.player.isActive()) {
                    activity.player.getClass();
                    if (VideoPlayer.isPhone()) {
                        speedUp = true;
                    } else {
                        speedUp = false;
                    }
                }
                // The press key is built as key, colon, id. For example, key "v" and id 42 give
                // "v:42", and the event's key must equal this exact string.
                String id2 = activity.key + ":" + activity.id;
                PressState pressState = activity.pressState;
                if (speedUp) {
                    if (id2 == null) {
                        id2 = "";
                    }
                    // Four checks must all pass: the press is not yet handled, the stored event is
                    // this same object, the event is non-null, and the stored time equals the
                    // event's time. If pressState has since moved to another event or time, this
                    // runnable changes nothing.
                    if (!pressState.handled && pressState.event == event && event != null && pressState.time == event.time) {
                        if (event.key.equals(id2)) {
                            // handled is set before the speed change, so a second run of the same
                            // runnable fails the first check and cannot apply the speed twice.
                            pressState.handled = true;
                            // The value returned by setSpeed becomes the text of the speed button.
                            activity.binding.control.action.speed.setText(activity.player.setSpeed(event.speed));
                            activity.binding.video.performHapticFeedback(0);
                            // In fullscreen the speed hint shows the current speed. Otherwise the
                            // forward overlay plays its animation and is made visible, since 0 is
                            // View.VISIBLE.
                            if (activity.isFullscreen()) {
                                activity.speedHint.show(activity.player.getSpeed(), true);
                            } else {
                                activity.binding.overlay.forward.startAnimation(AnimationUtils.loadAnimation(App.instance, com.tornerix.android.tv.R.anim.forward));
                                activity.binding.overlay.forward.setVisibility(0);
                            }
                            // Removes any pending hideRunnable that was posted through App.
                            App.removeCallbacks(activity.hideRunnable);
                        }
                    }
                } else {
                    pressState.getClass();
                }
                break;
            }
            // Resolves the player's current URL and lets Links.handle try the given text first.
            // The text is played directly only when handle returns false, and textHandled is set
            // in both cases.
            case 5: {
                VideoActivity activity = (VideoActivity) target;
                String str2 = Links.resolve(activity.player.url);
                CharSequence cs = (CharSequence) argument;
                if (!Links.handle(activity, str2, cs.toString(), activity.player.getHeaders())) {
                    activity.player.play(activity, cs);
                }
                activity.textHandled = true;
                break;
            }
            // Delegates to Lists.sync, with the target as the first list and the argument as the
            // second.
            case 6:
                Lists.sync((List) target, (List) argument);
                break;
            // An IllegalArgumentException shows its own message, and any other exception shows a
            // fixed fallback text. The argument must be an Exception for the cast to pass.
            case 7: {
                Throwable error = (Exception) argument;
                String message = error instanceof IllegalArgumentException ? error.getMessage() : "获取配置失败，请检查地址或网络";
                ConfigDialog.showError((ConfigCallback) target, message);
                break;
            }
            // Reports an IOException from a DownloadTask by toasting its message and dismissing
            // the progress dialog. The task's listener must be a DownloadDialog for the cast to
            // pass.
            case 8: {
                DownloadDialog dialog = (DownloadDialog) ((DownloadTask) target).listener;
                dialog.getClass();
                DispatchHandler.showToast(((IOException) argument).getMessage());
                DispatchHandler.dismissProgress();
                break;
            }
            // Toasts the given text. The Kotlin checks throw before the toast if the callback or
            // the text is null.
            case 9: {
                UriCallback uriCallback = (UriCallback) target;
                String exception = (String) argument;
                Intrinsics.checkNotNullParameter(uriCallback, "$this_run");
                Intrinsics.checkNotNullParameter(exception, "$exception");
                DispatchHandler.showToast(exception);
                break;
            }
            // Stops a TaskDialog in order: it cancels the timer, stops the loader, then calls u0.
            // The callback must actually be a TaskDialog.
            case 10: {
                UriCallback uriCallback = (UriCallback) target;
                Unit unit = (Unit) argument;
                Intrinsics.checkNotNullParameter(uriCallback, "$this_run");
                TaskDialog dialog = (TaskDialog) uriCallback;
                dialog.timer.cancel();
                dialog.loader.stop();
                dialog.u0();
                break;
            }
            // Updates the movie in the shared Store first, then posts a FragmentAction with code 1
            // for the fragment. The follow-up therefore runs in a later posted turn, after the
            // store already holds the update.
            case 11: {
                ListFragment fragment = (ListFragment) target;
                Movie item = (Movie) argument;
                fragment.getClass();
                Store.instance.update(item);
                App.post(new FragmentAction(fragment, 1));
                break;
            }
            case 12: {
                ListFragment fragment = (ListFragment) target;
                ArrayList arrayList = fragment.items;
                // Refills the same ArrayList in place, so anything holding fragment.items sees the
                // new rows. The list is redrawn after it is complete.
                arrayList.clear();
                arrayList.addAll((List) argument);
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            // Runs one task of the serial executor. The finally block schedules the next task even
            // when this one throws, so a failing task does not stall the queue, while its
            // exception still propagates.
            case 13: {
                Runnable runnable = (Runnable) argument;
                androidx.appcompat.app.AppCompatDelegate.SerialExecutor executor = (androidx.appcompat.app.AppCompatDelegate.SerialExecutor) target;
                executor.getClass();
                try {
                    runnable.run();
                } finally {
                    executor.scheduleNext();
                }
                break;
            }
            // Shows a download failure. The exception's message, or a fixed fallback when it is
            // null or empty, goes both to a toast and to the dialog's second view.
            case 14: {
                app.util.DownloadTask downloader = (app.util.DownloadTask) target;
                Exception exception2 = (Exception) argument;
                downloader.getClass();
                String message2 = exception2.getMessage();
                DispatchHolder callback = downloader.callback;
                callback.getClass();
                String text = TextUtils.isEmpty(message2) ? "下载失败" : message2;
                DispatchHandler.showToast(text);
                DownloadProgress dialogViews = (DownloadProgress) callback.primary;
                ((TextView) dialogViews.second).setText(text);

                // Turns the fifth view into a visible, enabled retry button. Its listener gets the
                // dialog views, activity, alert dialog and update info from the callback, with
                // code 1.
                Button btnDownload = (Button) dialogViews.fifth;
                btnDownload.setText("重试");
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setEnabled(true);
                btnDownload.setOnClickListener(new DialogClickListener(dialogViews, (Activity) callback.secondary, (AlertDialog) callback.tertiary, (UpdateInfo) callback.quaternary, 1));
                break;
            }
            // Probes a single address by wrapping it in a one-element list.
            case 15: {
                Hub hub = (Hub) target;
                hub.getClass();
                hub.probeDevices(Arrays.asList(new String[]{(String) argument}));
                break;
            }
            // Probes the given addresses plus hosts 1 to 255 on the local address prefix, each at
            // port 9978.
            case 16: {
                Hub hub = (Hub) target;
                List list = (List) argument;
                hub.getClass();
                // The LinkedHashSet keeps the caller's addresses first, in their order, and drops
                // duplicates. A caller address equal to a generated one is probed only once.
                LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(list);
                String localIP = Server.instance.getAddress(false);
                String ipPrefix = localIP.substring(0, localIP.lastIndexOf(".") + 1);
                for (int host = 1; host < 256; host += 1) {
                    linkedHashSet.add(ipPrefix + host + ":" + "9978");
                }
                hub.probeDevices(new ArrayList<>(linkedHashSet));
                break;
            }
            // Reads the observer's current network type and passes it to the listener.
            case 17: {
                int value = ((NetworkTypeObserver) target).getNetworkType();
                ((NetworkTypeObserver.Listener) argument).onNetworkTypeChanged(value);
                break;
            }
            // Applies an update from the internal player to ExoPlayerImpl. Discontinuity and
            // play-when-ready reasons are merged across updates, and the merged state is applied
            // once all pending acks have arrived.
            case 18: {
                ExoPlayerImpl player = (ExoPlayerImpl) target;
                ExoPlayerImplInternal.PlaybackInfoUpdate update = (ExoPlayerImplInternal.PlaybackInfoUpdate) argument;
                // pendingOperationAcks counts pending updates. The combined update is applied only once it
                // drops to zero.
                player.pendingOperationAcks -= update.operationAcks;
                // A later discontinuity overwrites an earlier reason. The pending flag stays set
                // until a combined update is applied.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                if (player.pendingOperationAcks == 0) {
                    Timeline timeline = update.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masking window index and position
                    // are reset to -1 and 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // checkState fails when the number of timelines differs from the number of
                        // media source snapshots.
                        util.Diagnostics.checkState(timelines.size() == player.mediaSourceHolderSnapshots.size());
                        // Pairs timeline i with snapshot i of the player. The counts must match.
                        for (int index = 0; index < timelines.size(); index++) {
                            ((ExoPlayerImpl.MediaSourceHolderSnapshot) player.mediaSourceHolderSnapshots.get(index)).timeline = (Timeline) timelines.get(index);
                        }
                    }
                    boolean discontinuity = false;
                    // Stays at this initial value unless a discontinuity is found below.
                    long position = -9223372036854775807L;
                    if (player.pendingDiscontinuity) {
                        // A discontinuity means the period id or the position differs from the
                        // current playbackInfo.
                        discontinuity = !update.playbackInfo.periodId.equals(player.playbackInfo.periodId) || update.playbackInfo.discontinuityStartPositionUs != player.playbackInfo.positionUs;
                        if (discontinuity) {
                            // An empty timeline, or a period id whose c() returns true, uses the
                            // start position as it is. Otherwise the period's offset in its window
                            // is added: a start of 2,000,000 us with positionInWindowUs 500,000
                            // gives 2,500,000.
                            if (timeline.isEmpty() || update.playbackInfo.periodId.c()) {
                                position = update.playbackInfo.discontinuityStartPositionUs;
                            } else {
                                PlaybackInfo info = update.playbackInfo;
                                app.holder.PeriodId periodId = info.periodId;
                                long start = info.discontinuityStartPositionUs;
                                // getPeriodByUid fills player.period, whose positionInWindowUs is
                                // read on the next line.
                                timeline.getPeriodByUid(periodId.a, player.period);
                                position = start + player.period.positionInWindowUs;
                            }
                        }
                    }
                    // Cleared on every applied update, whether or not a discontinuity was found.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason, discontinuity, player.pendingDiscontinuityReason, position, -1, false);
                }
                break;
            }
            // Delivers a PlayerMessage to its target on the current thread.
            case 19: {
                ExoPlayerImplInternal player = (ExoPlayerImplInternal) target;
                PlayerMessage message = (PlayerMessage) argument;
                player.getClass();
                try {
                    synchronized (message) {}
                    try {
                        message.getTarget().handleMessage(message.getType(), message.getPayload());
                    } finally {
                        // The message is marked with true even if delivery throws. An ExoPlaybackException is
                        // logged and rethrown unchecked.
                        message.markAsProcessed(true);
                    }
                } catch (ExoPlaybackException e) {
                    util.Diagnostics.error("Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
                break;
            }
            // Returns a scan result to the capturing activity. It may save a frame image, fills a
            // SCAN intent with the text, format, raw bytes and metadata, sets the result, then
            // calls manager.a().
            case 20: {
                CaptureManager.Callback callback = (CaptureManager.Callback) target;
                BarcodeResult result = (BarcodeResult) argument;
                CaptureManager manager = callback.captureManager;
                // The frame is saved only when manager.d is true. Otherwise str stays null and no
                // image path is added.
                if (manager.d) {
                    SourceData source = result.sourceData;
                    RawImageData raw = source.data;
                    int width = raw.width;
                    int height = raw.height;
                    Rect rect = new Rect(0, 0, width, height);
                    // The raw frame is encoded to JPEG at quality 90, decoded at half width and
                    // height through inSampleSize 2, rotated when the rotation is nonzero, and
                    // re-encoded at quality 100 into a temp file in the cache directory. For
                    // example, a 1280x720 frame becomes a 640x360 bitmap.
                    YuvImage yuvImage = new YuvImage(raw.data, source.imageFormat, raw.width, raw.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    int rotation = source.rotation;
                    Bitmap rotateBitmap = decodeByteArray;
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        rotateBitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, false);
                    }
                    try {
                        File tempFile = File.createTempFile("barcodeimage", ".jpg", manager.a.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        str = tempFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.toString();
                    }
                }
                Activity activity = manager.a;
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", result.a.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", result.a.getBarcodeFormat().toString());
                byte[] rawBytes = result.a.getRawBytes();
                // Raw bytes are added only when they are present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map resultMetadata = result.a.getResultMetadata();
                if (resultMetadata != null) {
                    ResultMetadataType resultMetadataType = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (resultMetadata.containsKey(resultMetadataType)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", resultMetadata.get(resultMetadataType).toString());
                    }
                    Number number = (Number) resultMetadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String str2 = (String) resultMetadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (str2 != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", str2);
                    }
                    // Each byte segment gets its own extra, numbered from 0 by the counter i. Two
                    // segments give SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    Iterable iterable = (Iterable) resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (iterable != null) {
                        Iterator segments = iterable.iterator();
                        while (segments.hasNext()) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, (byte[]) segments.next());
                            i++;
                        }
                    }
                }
                if (str != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", str);
                }
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, intent);
                manager.a();
                break;
            }
            // Sends analytics event 1012, stamped with the collector's current event time, built
            // as a DecoderReleasedEvent with the argument string and the value 3.
            case 21: {
                AudioRendererEventListener.EventDispatcher owner = (AudioRendererEventListener.EventDispatcher) target;
                String str3 = (String) argument;
                owner.getClass();
                analytics.AnalyticsHub collector = owner.listener.player.analyticsCollector;
                analytics.EventStamp eventTime = collector.currentEventTime();
                collector.send(eventTime, 1012, new analytics.DecoderReleasedEvent(eventTime, str3, 3));
                break;
            }
            // Every code outside 0 to 21 lands here, so the target and argument must be a
            // CaptureManager.Callback and a DecoderEvent.
            default:
                ((CaptureManager.Callback) target).onDecoderEvent((CaptureManager.DecoderEvent) argument);
                break;
        }
    }
}
