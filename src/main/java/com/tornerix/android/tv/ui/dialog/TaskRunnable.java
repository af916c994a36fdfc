/*
 * Runs one of many small deferred actions chosen by type. Each case casts target to the class it
 * expects, so a caller must pair the number with a matching target, or run throws
 * ClassCastException. Most cases update views or dialogs, some reset app state or restart the
 * process, and several pass further work to App.execute or App.post instead of doing it inline.
 * Any type without its own case falls to the default branch, which treats target as a Trigger.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.Intent;
import android.widget.TextView;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.bean.Setting;
import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.P2PClass;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsHub;
import analytics.EventStamp;
import databinding.RecyclerBinding;
import callbacks.DeviceListener;
import callbacks.TickListener;
import clock.Ticker;
import compat.HostActivity;
import config.Session;
import config.SessionHolder;
import config.Settings;
import config.SettingsManager;
import dispatch.EventDispatch;
import app.download.M3u8Downloader;
import app.p2p.P2pClient;
import drag.DragHelper;
import endicons.ClearIconHelper;
import endicons.DropdownIconHelper;
import app.ui.DispatchHandler;
import app.holder.DispatchHolder;
import app.task.TaskConfig;
import media.PlaybackSession;
import pip.PipMonitor;
import pip.PipTracker;
import app.download.Downloads;
import core.PressEvent;
import app.download.P2pHolder;
import app.player.VideoPlayer;
import relay.Relay;
import scheduling.Job;
import scheduling.Trigger;
import settings.DownloadFragment;
import settings.ReloadCallback;
import settings.ResetTask;
import settings.SettingFragment;
import settings.SystemFragment;
import settings.TipsFragment;
import app.login.listener.DispatchRunnable;
import sheets.SettleTracker;
import sheets.SheetFragment;
import app.auth.MaintenanceTask;
import common.PressState;
import tasks.CleanupTask;
import views.DownloadProgress;
import work.Processor;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run; values other than 0 to 27 reach the default branch.
     */
    public final int type;
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final DeviceListDialog dialog = (DeviceListDialog) target;
                dialog.callback.onDone();
                dialog.u0();
                break;
            }
            case 1: {
                final CancelListener listener = (CancelListener) target;
                final androidx.fragment.app.DialogFragment notice = new Notice();
                final HostActivity hostActivity = listener.activity;
                // Uses the same guard as CastDeviceDialog.show: nothing is shown while any
                // SheetFragment is added, and the Notice created above is then unused.
                for (androidx.fragment.app.Fragment fragment : hostActivity.getSupportManager().c.getAddedFragments()) {
                    if (fragment instanceof SheetFragment) {
                        return;
                    }
                }
                notice.t0(hostActivity.getSupportManager(), null);
                break;
            }
            case 2: {
                final CustomRecyclerView list = ((RecyclerBinding) ((DispatchHolder) target).secondary).recycler;
                // indexOf gives -1 when the current item is not in the list, and scrollToItem
                // receives that value unchanged.
                list.scrollToItem(SessionHolder.instance.getItems().indexOf(SessionHolder.instance.getCurrent()));
                break;
            }
            case 3: {
                ((PlaybackPolicy) target).apply();
                break;
            }
            case 4: {
                final SelectDialog selectDialog = (SelectDialog) target;
                ((CustomRecyclerView) selectDialog.binding.third).scrollToItem(selectDialog.adapter.position);
                break;
            }
            case 5: {
                final CustomRecyclerView list = (CustomRecyclerView) ((DownloadProgress) ((DispatchHolder) target).secondary).third;
                final Settings activeSettings = SettingsManager.instance;
                // Same lookup as case 2, but against the SettingsManager list.
                list.scrollToItem(activeSettings.getItems().indexOf(activeSettings.getCurrent()));
                break;
            }
            case 6: {
                final CastPickerDialog pickerDialog = (CastPickerDialog) target;
                final Hub hub = new Hub((DeviceListener) pickerDialog);
                // Same as case 9 but for a CastPickerDialog: snapshot the list, dispatch it as
                // type 16 with the dialog as DeviceListener, then clear items and stored devices
                // and refresh.
                final ArrayList list = pickerDialog.adapter.snapshot();
                App.execute(new DispatchRunnable(hub, list, 16));
                final DeviceAdapter adapter = pickerDialog.adapter;
                adapter.items.clear();
                CastDevice.deleteAll();
                adapter.refresh();
                break;
            }
            case 7: {
                ((CastPickerDialog) ((CleanupTask) target).owner).u0();
                break;
            }
            case 8: {
                final TrackDialog trackDialog = (TrackDialog) target;
                final CustomRecyclerView customRecyclerView = (CustomRecyclerView) trackDialog.binding.third;
                int i = 0;
                // Finds the first selected track, reading the adapter list again on each pass, and
                // falls back to index 0. For [a, b selected, c] it scrolls to 1; with three
                // unselected tracks, i reaches 3 and is reset to 0.
                while (true) {
                    final ArrayList items = (ArrayList) trackDialog.adapter.items;
                    if (i >= items.size()) {
                        i = 0;
                        break;
                    }
                    if (((Track) items.get(i)).isSelected()) {
                        break;
                    }
                    ++i;
                }
                customRecyclerView.scrollToItem(i);
                break;
            }
            case 9: {
                // CastDeviceDialog.initView posts this when no device was stored. The snapshot is
                // taken before items.clear().
                final CastDeviceDialog castDeviceDialog = (CastDeviceDialog) target;
                final Hub hub = new Hub((DeviceListener) castDeviceDialog);
                final ArrayList list = castDeviceDialog.adapter.snapshot();
                App.execute(new DispatchRunnable(hub, list, 16));
                final DeviceAdapter adapter = castDeviceDialog.adapter;
                adapter.items.clear();
                CastDevice.deleteAll();
                adapter.refresh();
                break;
            }
            case 10: {
                ((CastDeviceDialog) ((CleanupTask) target).owner).u0();
                // Runs after u0 on the owner and closes the indicator opened by
                // DispatchHandler.showProgress.
                DispatchHandler.dismissProgress();
                break;
            }
            case 11: {
                ((com.google.android.material.timepicker.RadialViewGroup) target).updateLayoutParams();
                break;
            }
            case 12: {
                final PipMonitor monitor = (PipMonitor) target;
                if (!monitor.cancelled) {
                    final PipTracker tracker = monitor.tracker;
                    // A gesture counts only when tracking is enabled, state is 1 and distance
                    // stays below eight times threshold; threshold 10 allows distances just under
                    // 80. State 7 and triggered are set before the activity checks, so they change
                    // even when nothing else follows.
                    if (tracker.enabled && tracker.state == 1 && !(tracker.distance >= tracker.threshold * 8.0f)) {
                        tracker.state = 7;
                        monitor.triggered = true;
                        final VideoActivity videoActivity = (VideoActivity) monitor.host;
                        if (videoActivity.visible && !videoActivity.stopped && videoActivity.prepared && !videoActivity.floating && videoActivity.player.isPlaying()) {
                            // When VideoPlayer.isPhone is false, only a toast is shown.
                            if (!VideoPlayer.isPhone()) {
                                DispatchHandler.showToastRes(2131952091);
                            } else {
                                // The key joins the activity's key and id with a colon; key k and
                                // id 7 give "k:7".
                                final String string = videoActivity.key + ":" + videoActivity.id;
                                final float speed = videoActivity.player.getSpeed();
                                final float scale = Setting.getSpeed();
                                final PressState requestTracker = videoActivity.pressState;
                                // The tracker's time counter is incremented and its new value
                                // stamps the event. That event is stored as the pending, unhandled
                                // one before runWhenReady dispatches it.
                                final PressEvent request = new PressEvent(requestTracker.time = requestTracker.time + 1L, (string != null) ? string : "", speed, scale);
                                requestTracker.event = request;
                                requestTracker.handled = false;
                                videoActivity.runWhenReady(new DispatchRunnable(videoActivity, request, 4), false, false);
                            }
                        }
                    }
                }
                break;
            }
            case 13: {
                ((CustomSeekView) target).refresh();
                break;
            }
            case 14: {
                // The downloader is initialized with the fragment's host activity before the P2P
                // clients are reconciled.
                final DownloadFragment fragment = (DownloadFragment) target;
                final Hub hub = Downloads.session;
                final HostActivity hostActivity = fragment.x();
                ((M3u8Downloader) hub.k).init(hostActivity);
                final P2pClient current = (P2pClient) hub.j;
                final P2pClient registered = (P2pClient) P2pHolder.holder.l;
                registered.init();
                final P2PClass client = registered.p2p;
                // The session's P2pClient takes the registered client's p2p only if it has none;
                // an existing value is kept.
                if (current.p2p == null) {
                    current.p2p = client;
                }
                final P2pClient current2 = (P2pClient) hub.j;
                final P2pClient registered2 = (P2pClient) P2pHolder.holder.l;
                registered2.init();
                final Map options = registered2.cache;
                // The same rule applies to cache, read after a second init() on the registered
                // client.
                if (current2.cache == null) {
                    current2.cache = options;
                }
                DispatchHandler.dismissProgress();
                App.execute(new MaintenanceTask(12));
                break;
            }
            case 15: {
                final DownloadTask task = (DownloadTask) target;
                Downloads.session.cancelDownload(task);
                // The cancel runs inline; the follow-up MaintenanceTask 13 goes through App.post,
                // not App.execute.
                App.post(new MaintenanceTask(13));
                break;
            }
            case 16: {
                final HostActivity hostActivity2 = ((SystemFragment) target).x();
                // makeRestartActivityTask builds a clear-task launch of the package's launch
                // component. It is started before exit(0) ends the process, because nothing after
                // exit runs.
                hostActivity2.startActivity(Intent.makeRestartActivityTask(hostActivity2.getBaseContext().getPackageManager().getLaunchIntentForPackage(hostActivity2.getBaseContext().getPackageName()).getComponent()));
                Runtime.getRuntime().exit(0);
                break;
            }
            case 17: {
                final ResetTask resetTask = (ResetTask) target;
                // Resets in order: clears the database singleton, saves default settings, and
                // resets the session, reloading it with TaskConfig 9 only if its current item is
                // then empty. The settings list is then reset and reloaded with a ReloadCallback
                // for the owning fragment.
                AppDatabase.instance = null;
                final SettingFragment owner = resetTask.owner;
                SettingsManager.store.save(Setting.defaults());
                final Session session = SessionHolder.instance;
                session.reset();
                if (SessionHolder.instance.getCurrent().isEmpty()) {
                    session.load(new TaskConfig(9));
                }
                final Settings activeSettings = SettingsManager.instance;
                activeSettings.reset();
                activeSettings.load(new ReloadCallback(owner, 1), false);
                break;
            }
            case 18: {
                final TipsFragment tipsFragment = (TipsFragment) target;
                // The repost with delay 10000 happens before the size checks, so it occurs even
                // when no tip is shown.
                App.post(tipsFragment.rotateTask, 10000L);
                if (tipsFragment.tips.isEmpty()) {
                    break;
                }
                if (tipsFragment.tips.size() < 10) {
                    break;
                }
                // A tip is shown only when there are at least 10, and it is picked from the first
                // min(11, size): 25 tips give indexes 0 to 10, and exactly 10 tips give 0 to 9.
                tipsFragment.binding.tipText.setText((CharSequence) tipsFragment.tips.get(new SecureRandom().nextInt(Math.min(11, tipsFragment.tips.size()))));
                break;
            }
            case 19: {
                final SettleTracker settleTracker = (SettleTracker) target;
                settleTracker.posted = false;
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                final DragHelper dragHelper = sideSheetBehavior.i;
                // Settling continues only while the drag helper reports isSettling; a null helper
                // goes straight to the h check.
                if (dragHelper != null && dragHelper.isSettling()) {
                    settleTracker.continueSettling(settleTracker.targetState);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(settleTracker.targetState);
                }
                break;
            }
            case 20: {
                final DownloadProgress downloadProgress = ((Ticker) target).state;
                final Date date = (Date) downloadProgress.third;
                try {
                    // Each tick stamps the shared Date with the current time and notifies an
                    // optional listener. It then writes the formatted time into each non-null
                    // TextView, and any exception ends the tick silently.
                    date.setTime(System.currentTimeMillis());
                    final TickListener tickListener = (TickListener) downloadProgress.second;
                    if (tickListener != null) {
                        tickListener.onTick();
                    }
                    for (final TextView textView : (List<TextView>) downloadProgress.fourth) {
                        if (textView == null) {
                            continue;
                        }
                        textView.setText(((SimpleDateFormat) downloadProgress.first).format(date));
                    }
                    return;
                }
                catch (Exception ex) {}
                break;
            }
            case 21: {
                final Hub hub = (Hub) target;
                // Delivers hub.l as the found list to the DeviceListener held in hub.j, such as
                // CastDeviceDialog.onFound, which ignores empty lists.
                final ArrayList list = (ArrayList) hub.l;
                ((DeviceListener) hub.j).onFound(list);
                break;
            }
            case 22: {
                ((ClearIconHelper) target).animate(true);
                break;
            }
            case 23: {
                final DropdownIconHelper helper = (DropdownIconHelper) target;
                final boolean popupShowing = helper.textView.isPopupShowing();
                // The icon follows the live popup state, and that state is also cached in
                // expanded.
                helper.updateIcon(popupShowing);
                helper.expanded = popupShowing;
                break;
            }
            case 24: {
                ((TextInputLayout) target).l.requestLayout();
                break;
            }
            case 25: {
                final AnalyticsHub analyticsHub = (AnalyticsHub) target;
                final EventStamp stamp = analyticsHub.currentEventTime();
                // The same stamp goes both to send and to the EventDispatch, so both use one time.
                analyticsHub.send(stamp, 1028, new EventDispatch(stamp, 15));
                analyticsHub.listeners.release();
                break;
            }
            case 26: {
                Processor.process((Processor) ((Relay) target).target);
                break;
            }
            case 27: {
                final PlaybackSession playbackSession = (PlaybackSession) target;
                // Once elapsed reaches 300000, the controller is reset and the count restarts at
                // 0; below that the case does nothing.
                if (playbackSession.elapsed >= 300000L) {
                    playbackSession.controller.reset();
                    playbackSession.elapsed = 0L;
                    break;
                }
                break;
            }
            default: {
                final Job job = ((Trigger) target).job;
                // pending is cleared before execute, so the job is already marked not pending
                // while it runs.
                job.pending = false;
                job.execute();
                break;
            }
        }
    }
}
