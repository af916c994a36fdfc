/*
 * Runs one of two episode actions in VideoActivity, and both start by showing the progress
 * indicator. Variant 0 prepares the download session's M3u8Downloader and P2P client. It then
 * requests write access to external storage, handing the episode to a PermissionCallback. Any
 * other variant starts the playback lookup. It sets the playback title, then queues a TaskRunner
 * on a new BindingTask's executor with a PlayerRequest for the site key, the vod id and the
 * episode URL.
 */
package app.login.listener;

import app.holder.Hub;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.ui.activity.VideoActivity;


import app.callback.PermissionCallback;
import app.download.Downloads;
import app.download.M3u8Downloader;
import app.download.P2pHolder;
import app.model.PlayerRequest;
import app.model.PlayerViewModel;
import app.model.TaskRunner;
import app.p2p.P2pClient;
import app.state.PlaybackState;
import app.ui.DispatchHandler;
import app.worker.BindingTask;
import com.p2p.P2PClass;

import java.util.Map;

public final class VideoLoadTask implements Runnable {
    public final int variant;
    public final VideoActivity activity;
    public final Episode item;

    public VideoLoadTask(VideoActivity videoActivity, Episode episode, int i) {
        this.variant = i;
        this.activity = videoActivity;
        this.item = episode;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                VideoActivity activity = this.activity;
                Episode item = this.item;
                DispatchHandler.showProgress(activity);
                Hub session = Downloads.session;
                ((M3u8Downloader) session.k).init(activity);
                // Share the global P2P client and its cache with the session client when it has none
                P2pClient client = (P2pClient) session.j;
                P2pClient shared = (P2pClient) P2pHolder.holder.l;
                // init runs on the shared client before its p2p and cache are read. Each value is
                // copied only into a session client that lacks one, so an existing value is kept.
                shared.init();
                P2PClass p2p = shared.p2p;
                if (client.p2p == null) {
                    client.p2p = p2p;
                }
                P2pClient sessionClient = (P2pClient) session.j;
                P2pClient sharedClient = (P2pClient) P2pHolder.holder.l;
                sharedClient.init();
                Map cache = sharedClient.cache;
                if (sessionClient.cache == null) {
                    sessionClient.cache = cache;
                }
                // The callback carries the activity and the episode. Any download step after the
                // permission result belongs to PermissionCallback.
                com.permissionx.guolindev.PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback(activity, item, 5));
                return;
            }
            default: {
                VideoActivity activity = this.activity;
                Episode item = this.item;
                DispatchHandler.showProgress(activity);
                // The title joins the show name and the episode name with a hyphen, for example
                // "Show" and "Ep 3" give "Show-Ep 3".
                PlaybackState.current.title = activity.binding.name.getText() + "-" + item.getName();
                PlayerViewModel viewModel = activity.viewModel;
                String key = activity.getSiteKey();
                String id = activity.detail.getVod().getId();
                String url = item.getUrl();
                androidx.lifecycle.MutableLiveData result = viewModel.result;
                BindingTask task = viewModel.newTask();
                PlayerRequest request = new PlayerRequest(viewModel, key, id, url, task);
                // The runner receives the view model's result LiveData along with the task and the
                // request, and runs on the executor of the task it belongs to.
                TaskRunner runner = new TaskRunner(viewModel, task, request, result, 1);
                task.executor.execute(runner);
                return;
            }
        }
    }
}
