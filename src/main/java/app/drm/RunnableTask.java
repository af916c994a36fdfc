/*
 * Runs one of many small deferred actions against the single object held in target, with kind
 * choosing which branch of run() applies. Each branch casts target to the type it expects and acts
 * on it. Most branches forward to one call on that object. A few carry their own logic: draining a
 * message queue, stopping a server once its deadline passes, loading an emoji font, relaunching an
 * activity, ticking a countdown and rescheduling a playback check. Instances are built with a
 * target and a kind and posted to run later, as HandlerPoster does with kind 0.
 */
package app.drm;

import androidx.media3.exoplayer.drm.DefaultDrmSession;
import androidx.media3.exoplayer.drm.DrmSession;
import app.auth.AuthSession;
import app.auth.ConfigLoadCallback;
import app.auth.SessionGuard;
import app.binding.BindingTask;
import app.callback.TimerCallback;
import app.holder.Hub;
import kotlin.jvm.internal.Intrinsics;
import tasks.CleanupTask;
import app.compat.ActivityRecreator;
import app.compat.LifecycleHook;
import app.compat.PostAction;
import app.font.FontRequest;
import kotlin.jvm.functions.Function0;
import app.holder.DispatchHolder;
import app.listener.LoadListener;
import app.login.listener.AutoCompleteHelper;
import app.login.listener.LoginTextUtils;
import app.player.PlayerController;
import app.player.ResourceHolder;
import app.queue.MessageQueue;
import app.queue.QueueItem;
import app.queue.QueueState;
import app.refresh.Refreshable;
import app.render.SurfaceListener;
import app.resource.ResourceHandle;
import app.server.ServerHolder;
import config.Session;
import config.SessionHolder;
import config.Settings;
import config.SettingsManager;
import app.task.TaskConfig;
import app.timer.CountdownTimer;
import app.trace.TraceFlags;
import app.typeface.FontProvider;
import app.update.Updatable;
import app.util.DeviceUtil;
import app.video.VideoSurface;
import app.widget.DropdownPopup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.widget.AutoCompleteTextView;

import androidx.media3.ui.DefaultTimeBar;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.Setting;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.DownloadDetailActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.github.catvod.crawler.Spider;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.tvbus.engine.TVCore;

import fi.iki.elonen.NanoHTTPD;

import java.nio.MappedByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 28 each have a case, and any other value, negative
     * ones included, reaches the default.
     */
    public final int kind;
    /**
     * The object each branch casts and acts on. Its required type depends on kind, so a mismatch
     * only shows up as a ClassCastException inside run().
     */
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Takes pending items one at a time until the queue is empty or quit
    private final void drainQueue() {
        MessageQueue queue = (MessageQueue) target;
        while (true) {
            QueueState state = queue.state;
            QueueItem item = null;
            // The head is read and cleared under the state lock, and dispatch happens after the
            // block ends, so the lock is not held while an item is processed.
            synchronized (state) {
                // Once quit is set, any pending head is dropped without being dispatched and
                // blocked is cleared, so the loop ends.
                if (state.quit) {
                    state.head = null;
                    state.blocked = false;
                } else {
                    item = (QueueItem) state.head;
                    // blocked is cleared only when the head is found empty, so it stays set
                    // through the whole drain and drops only as the loop exits.
                    if (item == null) {
                        state.blocked = false;
                    } else {
                        state.head = null;
                    }
                }
            }
            if (item == null) {
                return;
            }
            queue.dispatch(item);
        }
    }

    private final void stopServerAfterDelay() {
        ServerHolder holder = (ServerHolder) target;
        synchronized (holder) {
            // Milliseconds left until holder.deadline, taken from the nanoTime clock. For a
            // deadline of 5000 and a current 3200, 1800 remains, and holder.tag goes to App.post
            // with that delay instead of stopping anything.
            long remaining = holder.deadline - System.nanoTime() / 1000000L;
            if (remaining > 0) {
                App.post(holder.tag, remaining);
                return;
            }
            // At or past the deadline, any pending holder.tag callback is removed, and running and
            // address are cleared whether or not the server was running.
            App.removeCallbacks(holder.tag);
            boolean wasRunning = holder.running;
            holder.running = false;
            holder.address = "";
            // The server is stopped and the holder released only on the running-to-stopped change,
            // so a repeated run after shutdown does not release again.
            if (wasRunning) {
                NanoHTTPD server = holder.server;
                if (server != null) {
                    server.stop();
                }
                holder.server = null;
                holder.release();
            }
        }
    }

    private final void loadEmojiFont() {
        androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader = (androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader) target;
        // When loader.p is null at entry, nothing is fetched and no listener is called.
        synchronized (loader.l) {
            if (loader.p == null) {
                return;
            }
        }
        try {
            FontRequest request = loader.d();
            int resultCode = request.statusCode;
            if (resultCode == 2) {
                synchronized (loader.l) {
                }
            }
            // Any status other than 0 becomes a RuntimeException carrying the code, which the
            // outer catch reports through onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            DispatchHolder result;
            try {
                int traceFlag = TraceFlags.enabled;
                // Two nested trace sections are opened. On success each is closed once. A failure
                // inside the inner section passes through both catch blocks, and each closes one
                // section before rethrowing, so neither stays open.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                TaskConfig config = loader.k;
                Context context = loader.i;
                config.getClass();
                FontRequest[] requests = {request};
                Typeface typeface = FontProvider.impl.buildTypeface(context, requests, 0);
                MappedByteBuffer buffer = DeviceUtil.mapFile(loader.i, request.authority);
                // Both the mapped font file and the typeface are required; if either is missing, a
                // RuntimeException is thrown and ends as onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    result = new DispatchHolder(typeface, androidx.emoji2.text.MetadataListReader.read(buffer));
                } catch (Throwable th) {
                    int nestedTraceFlag = TraceFlags.enabled;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
            } catch (Throwable th) {
                int traceFlag = TraceFlags.enabled;
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
            // The listener is read again under loader.l and notified only if it is still set. An
            // exception thrown by onLoaded is caught below and reported through onFailed.
            synchronized (loader.l) {
                LoadListener listener = loader.p;
                if (listener != null) {
                    listener.onLoaded(result);
                }
            }
            loader.b();
        } catch (Throwable th2) {
            synchronized (loader.l) {
                LoadListener listener2 = loader.p;
                if (listener2 != null) {
                    listener2.onFailed(th2);
                }
            }
            loader.b();
        }
    }

    @Override
    public final void run() {
        // Each case casts target to its own type and returns; none falls through into the next.
        switch (this.kind) {
            case 0:
                HandlerPoster poster = (HandlerPoster) target;
                // done makes this one-shot. The first run hands lifecycle to the session if one
                // exists, removes the poster from host.handlers even when callback is null, and
                // sets done, so later runs do nothing.
                if (!poster.done) {
                    DrmSession cb = poster.callback;
                    if (cb != null) {
                        cb.handle(poster.lifecycle);
                    }
                    poster.host.handlers.remove(poster);
                    poster.done = true;
                    return;
                }
                return;
            case 1:
                DefaultDrmSession callbacks = (DefaultDrmSession) target;
                callbacks.complete(null);
                return;
            case 2:
                Activity activity = (Activity) target;
                // Finishing activities are skipped, and API 28 or above always takes the plain
                // recreate().
                if (activity.isFinishing()) {
                    return;
                }
                int apiLevel = android.os.Build.VERSION.SDK_INT;

                if (apiLevel >= 28) {
                    Class cls = ActivityRecreator.activityClass;
                    activity.recreate();
                    return;
                }
                Class cls2 = ActivityRecreator.activityClass;
                boolean needsExtraArgs = (apiLevel == 26 || apiLevel == 27) ? true : false;

                // On API 26/27 the activity is relaunched through reflection; any failure falls back to recreate()
                if (!needsExtraArgs || ActivityRecreator.relaunch != null) {
                    // Reflection is tried only when at least one of the two fields was found, and
                    // on API 26 or 27 also only when relaunch exists. Levels below 26 skip that
                    // relaunch check.
                    if (ActivityRecreator.activitiesField != null || ActivityRecreator.recordsField != null) {
                        try {
                            // Both the token and the second looked-up object must be non-null for
                            // this activity; otherwise nothing is posted and recreate() runs
                            // below.
                            Object token = ActivityRecreator.tokenMap.get(activity);
                            if (token != null) {
                                Object clientTransaction = ActivityRecreator.threadMap.get(activity);
                                if (clientTransaction != null) {
                                    Application application = activity.getApplication();
                                    // The hook is registered and its first PostAction posted
                                    // before the relaunch. The finally block posts the second
                                    // PostAction, with the application and hook, even when the
                                    // relaunch throws, after which the catch falls back to
                                    // recreate().
                                    LifecycleHook hook = new LifecycleHook(activity);
                                    application.registerActivityLifecycleCallbacks(hook);
                                    Handler mainHandler = ActivityRecreator.mainHandler;
                                    mainHandler.post(new PostAction(hook, token, 0));
                                    try {
                                        if (apiLevel == 26 || apiLevel == 27) {
                                            ActivityRecreator.relaunch.invoke(clientTransaction, token, null, null, 0, false, null, null, false, false);
                                        } else {
                                            // Only levels below 26 reach this branch, so their
                                            // hooked path still ends in recreate().
                                            activity.recreate();
                                        }
                                        return;
                                    } finally {
                                        mainHandler.post(new PostAction(1, application, hook, false));
                                    }
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
                activity.recreate();
                return;
            case 3:
                Refreshable client = (Refreshable) target;
                client.refresh();
                return;
            case 4:
                int i = DefaultTimeBar.a0;
                DefaultTimeBar timeBar = (DefaultTimeBar) target;
                timeBar.d(false);
                return;
            case 5:
                Updatable callback = (Updatable) target;
                callback.update();
                return;
            case 6:
                Function0 callback2 = (Function0) target;
                // Throws before invoke if the captured callback is null.
                Intrinsics.checkNotNullParameter(callback2, "$callback");
                callback2.invoke();
                return;
            case 7:
                TVCore core = (TVCore) target;
                TVCore.a(core);
                return;
            case 8:
                CountdownTimer timer = (CountdownTimer) target;
                // The tick decrements only while the timer is not cancelled, under timer.lock.
                // Reaching exactly 0 finishes and going below 0 fails. With remaining at 1, the
                // first tick finishes; a second tick, if not cancelled by then, gives -1 and fails
                // with IllegalStateException.
                synchronized (timer.lock) {
                    if (!timer.cancelled) {
                        timer.remaining--;
                        if (timer.remaining <= 0) {
                            if (timer.remaining < 0) {
                                timer.fail(new IllegalStateException());
                            } else {
                                timer.finish();
                            }
                        }
                    }
                }
                return;
            case 9:
                HandlerThread thread = (HandlerThread) target;
                thread.quit();
                return;
            case 10:
                PlayerController controller = (PlayerController) target;
                controller.release();
                return;
            case 11:
                Spider spider = (Spider) target;
                spider.destroy();
                return;
            case 12:
                SessionGuard guard = (SessionGuard) target;
                // The deadline is reset before any check, so every early return below leaves it at
                // Long.MAX_VALUE and only the scheduleDeadline calls set a new one.
                guard.deadline = Long.MAX_VALUE;
                if (guard.registered) {
                    Activity sessionActivity = guard.activity;
                    if (!sessionActivity.isFinishing() && !sessionActivity.isDestroyed()) {
                        if (guard.stateChecker.isReady() && !guard.pending) {
                            long now = System.currentTimeMillis();
                            // nextCheck is computed from a time 1001 ms in the past, the last
                            // play-status check, the start time and the play interval. A result
                            // still after now postpones the check until then.
                            long nextCheck = AuthSession.nextCheckTime(now - 1001, app.auth.AccountStore.playStatusCheckedAt(), guard.startedAt, AuthSession.getPlayIntervalMillis());
                            if (nextCheck > now) {
                                guard.scheduleDeadline(now, nextCheck);
                                return;
                            }
                            // pending is set before the policy check starts, and the TimerCallback
                            // carries the generation read at this moment.
                            guard.pending = true;
                            long generation = guard.generation;
                            AuthSession.checkPlaybackPolicy(sessionActivity, true, new TimerCallback(guard, generation, 1));
                            return;
                        }
                        // When the checker is not ready or a check is already pending, the guard
                        // retries 5000 ms later; a now of 10000 gives a deadline of 15000.
                        long now2 = System.currentTimeMillis();
                        guard.scheduleDeadline(now2, 5000 + now2);
                        return;
                    }
                    return;
                }
                return;
            case 13:
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                manager.n0();
                return;
            case 14:
                VideoSurface surface = (VideoSurface) target;
                android.view.Surface surf = surface.surface;
                // Every listener's renderer is detached before the texture and surface are
                // released. Both fields are then nulled, so a repeated run finds nothing to
                // release.
                if (surf != null) {
                    CopyOnWriteArrayList<SurfaceListener> listeners = surface.listeners;
                    for (SurfaceListener sl : listeners) {
                        sl.renderer.setSurface(null);
                    }
                }
                SurfaceTexture tex = surface.texture;
                if (tex != null) {
                    tex.release();
                }
                if (surf != null) {
                    surf.release();
                }
                surface.texture = null;
                surface.surface = null;
                return;
            case 15:
                drainQueue();
                return;
            case 16:
                ResourceHolder holder = (ResourceHolder) target;
                ResourceHandle handle = holder.handle;
                if (handle != null) {
                    // The handle, if present, is released before the holder itself is closed.
                    handle.release();
                }
                holder.close();
                return;
            case 17:
                BindingTask task = (BindingTask) target;
                task.bind();
                return;
            case 18:
                stopServerAfterDelay();
                return;
            case 19:
                CleanupTask cleanup = (CleanupTask) target;
                // getClass() on the task and on its owner throws NullPointerException if either is
                // null. The owner check comes after AppDatabase.instance has already been cleared.
                cleanup.getClass();
                AppDatabase.instance = null;
                Hub holder2 = (Hub) cleanup.owner;
                holder2.getClass();
                // Current settings are saved before the session and the settings store are reset
                // and reloaded.
                SettingsManager.store.save(Setting.current());
                Session session = SessionHolder.instance;
                Session s = SessionHolder.instance;
                // session and s are the same object; the resubmit happens only after clearing and
                // only when no live config is current.
                s.reset();
                if (SessionHolder.instance.getCurrent().isEmpty()) {
                    s.load(new TaskConfig(9));
                }
                Settings store = SettingsManager.instance;
                store.reset();
                store.load(new ConfigLoadCallback(2), false);
                return;
            case 20:
                compat.HostActivity dispatcher = (compat.HostActivity) target;
                dispatcher.invalidateOptionsMenu();
                return;
            case 21:
                androidx.activity.ComponentActivity.ReportFullyDrawnExecutorApi16Impl fullyDrawn = (androidx.activity.ComponentActivity.ReportFullyDrawnExecutorApi16Impl) target;
                Runnable action = fullyDrawn.mRunnable;
                if (action != null) {
                    action.run();
                    // The field is cleared only after the runnable returns, so a completed action
                    // is not run again by a later run.
                    fullyDrawn.mRunnable = null;
                    return;
                }
                return;
            case 22:
                androidx.activity.FullyDrawnReporter fullyDrawn2 = (androidx.activity.FullyDrawnReporter) target;
                androidx.activity.FullyDrawnReporter.reportIfDone(fullyDrawn2);
                return;
            case 23:
                loadEmojiFont();
                return;
            case 24:
                androidx.lifecycle.ProcessLifecycleOwner fragment = (androidx.lifecycle.ProcessLifecycleOwner) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.lifecycle.Lifecycle.Event event = androidx.lifecycle.Lifecycle.Event.ON_PAUSE;
                int resumed = fragment.j;
                androidx.lifecycle.LifecycleRegistry registry = fragment.n;
                // ON_PAUSE is sent only when fragment.j is 0, and that path also sets fragment.k.
                // ON_STOP follows only when fragment.i is 0 and k is set, and it then sets
                // fragment.l.
                if (resumed == 0) {
                    fragment.k = true;
                    registry.handleLifecycleEvent(event);
                }
                int started = fragment.i;
                if (started == 0 && fragment.k) {
                    androidx.lifecycle.Lifecycle.Event stopEvent = androidx.lifecycle.Lifecycle.Event.ON_STOP;
                    registry.handleLifecycleEvent(stopEvent);
                    fragment.l = true;
                }
                return;
            case 25:
                int spanCount = DownloadDetailActivity.SPAN_COUNT;
                DownloadDetailActivity detailActivity = (DownloadDetailActivity) target;
                detailActivity.getClass();
                // The rows for taskId are queried on the thread running this task and replace the
                // whole list before the adapter refreshes, so rows no longer stored disappear.
                List tasks = AppDatabase.get().downloadDao().findByTask(detailActivity.taskId);
                detailActivity.items.clear();
                detailActivity.items.addAll(tasks);
                detailActivity.adapter.refresh();
                return;
            case 26:
                AutoCompleteHelper helper = (AutoCompleteHelper) target;
                // Nothing is shown while locked, or unless the view has focus, is shown and is
                // attached. Even then the popup opens only for non-empty filtered text, sized to
                // the view's current width.
                if (helper.locked) {
                    return;
                }
                AutoCompleteTextView textView = (AutoCompleteTextView) helper.view;
                if (textView.hasFocus() && textView.isShown() && textView.isAttachedToWindow()) {
                    CharSequence text = textView.getText();
                    String filtered = LoginTextUtils.filter(text.toString());
                    if (!filtered.isEmpty()) {
                        DropdownPopup popup = helper.popup;
                        popup.width = textView.getWidth();
                        popup.show();
                        return;
                    }
                    return;
                }
                return;
            case 27:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.confirmExit = false;
                return;
            case 28:
                Movie movie = (Movie) target;
                movie.reload();
                return;
            default:
                // target is cast to a raw List here, so a target of another type fails with a
                // ClassCastException.
                Movie.prefetch((List) target);
                return;
        }
    }
}
