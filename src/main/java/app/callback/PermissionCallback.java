package app.callback;

import com.github.catvod.utils.Prefs;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import java.util.List;

import app.download.Downloads;
import app.download.M3u8Downloader;
import app.ui.DispatchHandler;

/** Kind 5: once storage may be written, queues the episode's download (with the saved User-Agent) and stores its row under the show's folder row. */
public final class PermissionCallback implements RequestCallback {
    public final VideoActivity activity;
    public final Episode item;
    public final int kind;

    public PermissionCallback(VideoActivity activity, Episode item, int kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        DispatchHandler.dismissProgress();
        if (!allGranted) {
            DispatchHandler.showToast("请先允许存储权限");
            return;
        }
        List tasks = ((M3u8Downloader) Downloads.session.k).buildTasks(activity.binding.name.getText().toString(), item.getName(), item.getUrl(), Prefs.getString("ua", ""));
        if (tasks == null) {
            DispatchHandler.showToast("下载任务创建失败");
            return;
        }
        // A show's episodes share its folder row: the first one saves it.
        DownloadTask folder = AppDatabase.get().downloadDao().findFolder(((DownloadTask) tasks.get(0)).url);
        if (folder == null) (folder = (DownloadTask) tasks.get(0)).save();
        DownloadTask file = (DownloadTask) tasks.get(1);
        file.parentId = folder.id;
        file.save();
        DispatchHandler.showToast("已加入下载");
    }
}
