/*
 * Adapts the Aria download library to the app's Downloader interface for HTTP(S) m3u8 playlists.
 * init must run first. It builds the AriaHelper that holds the application context, and every
 * later Aria call goes through that context. buildTasks creates an output folder on disk and
 * registers an Aria m3u8 task, returning a folder entry plus an index entry. The resume, refresh,
 * stop and cancel methods look up the Aria task by the stored task id. refreshTask copies Aria's
 * state, speed, size, percent and path back onto the task and saves it.
 */
package app.download;

import android.content.Context;

import aria.AriaHelper;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.download.target.HttpNormalTarget;
import com.github.catvod.utils.Hash;
import com.tornerix.android.tv.bean.DownloadTask;
import com.github.catvod.utils.FileUtil;

import model.DownloadState;
import app.player.Downloader;
import util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class M3u8Downloader implements Downloader {
    /**
     * Stays null until init runs. Every method except buildTasks skips its Aria calls while this
     * is null.
     */
    public AriaHelper ariaHelper;

    /**
     * Only the first call takes effect, so a later call with another context is ignored.
     */
    public final void init(Context context) {
        if (this.ariaHelper == null) {
            AriaHelper aria = new AriaHelper();
            aria.context = context.getApplicationContext();
            // Sets Aria's global queue mode to "now" with a limit of one task.
            Aria.init(aria.context).getDownloadConfig().setQueueMod("now").setMaxTaskNum(1);
            this.ariaHelper = aria;
        }
    }

    @Override
    public final List buildTasks(String folderTitle, String fileTitle, String url, String userAgent) {
        ArrayList tasks = null;
        String safeFolder = "m3u8_video";
        // An empty folder title or file title falls back to "m3u8_video".
        String folderName = folderTitle.length() != 0 ? folderTitle : "m3u8_video";
        if (fileTitle.length() != 0) {
            safeFolder = fileTitle;
        }
        // Each backslash, slash, colon, star, question mark, quote, angle bracket or pipe becomes
        // an underscore before trimming. For example, "Ep 1: A/B " becomes "Ep 1_ A_B".
        String invalidChars = "[\\\\/:*?\"<>|]";
        String safeFolderName = folderName.replaceAll(invalidChars, "_").trim();
        String safeFileName = safeFolder.replaceAll(invalidChars, "_").trim();
        String baseDir = PathUtils.join(new StringBuilder().append(FileUtil.root()), File.separator, "m3u8");
        File baseFolder = new File(baseDir);
        if (!baseFolder.exists()) {
            baseFolder.mkdirs();
        }

        File videoDir = new File(baseFolder, safeFolderName);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        // This folder entry is only a grouping record with a pseudo URL. It is never registered
        // with Aria.
        DownloadTask folderTask = new DownloadTask();
        folderTask.setFolder(true);
        folderTask.setType(3);
        folderTask.setStatus(0);
        folderTask.setUrl("m3u8-folder://" + safeFolderName);
        folderTask.setTitle(safeFolderName);
        folderTask.setUserAgent(userAgent);
        folderTask.setPath(videoDir.getAbsolutePath());

        // The index file is named by the MD5 of the URL, so the same URL in the same folder always
        // maps to the same path. ignoreFilePathOccupy below lets Aria accept that path again.
        String encryptedFileName = Hash.md5(url);
        File indexFile = new File(videoDir, encryptedFileName);
        String indexFilePath = indexFile.getAbsolutePath();

        DownloadTask indexTask = new DownloadTask();
        // This line needs init to have run first, because ariaHelper is read here without a null
        // check.
        Context appContext = this.ariaHelper.context;
        // taskId stays -1 when creation throws, because the catch below swallows the error.
        long taskId = -1L;
        try {
            HttpBuilderTarget target = Aria.download(appContext).load(url).setFilePath(indexFilePath).ignoreCheckPermissions()
                    .ignoreFilePathOccupy();
            HttpOption option = new HttpOption();
            option.addHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
            taskId = target.option(option).m3u8VodOption(AriaHelper.createVodOption()).create();
        } catch (Exception e) {}
        indexTask.setTaskId(taskId);
        indexTask.getTaskId();
        indexTask.setType(2);
        indexTask.setUrl(url);
        indexTask.setPath(indexFilePath);
        int status;
        // Only a positive id counts as a created task. The failure status 3 is never returned,
        // because a non-positive id makes the method return null.
        if (indexTask.getTaskId() > 0L) {
            status = 0;
        } else {
            status = 3;
        }
        indexTask.setStatus(status);
        // On failure the directories created above stay on disk.
        if (indexTask.getTaskId() <= 0L) {
            return null;
        } else {
            indexTask.setUserAgent(userAgent);
            indexTask.setTitle(safeFileName);
            tasks = new ArrayList();
            tasks.add(folderTask);
            tasks.add(indexTask);
            return tasks;
        }
    }

    @Override
    public final List resumeTask(DownloadTask task) {
        // The status is set to 0 even when ariaHelper is null or the resume throws. The returned
        // list always holds exactly this one task.
        task.setStatus(0);
        if (this.ariaHelper != null) {
            long id = task.getTaskId();
            try {
                HttpNormalTarget target = Aria.download(this.ariaHelper.context).load(id).ignoreCheckPermissions();
                HttpOption option = new HttpOption();
                option.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
                // Resuming reattaches the same User-Agent header and VOD option used at creation.
                target.option(option).m3u8VodOption(AriaHelper.createVodOption()).resume(true);
            } catch (Exception e) {}
        }
        ArrayList tasks = new ArrayList();
        tasks.add(task);
        return tasks;
    }

    @Override
    public final DownloadTask refreshTask(DownloadTask task) {
        DownloadTask result;
        if (this.ariaHelper == null) {
            result = task;
        } else {
            long id = task.getTaskId();
            DownloadState downloadState;
            try {
                DownloadEntity entity = Aria.download(this.ariaHelper.context).load(id).getEntity();
                // A missing entity or any exception maps to state 0 with an empty path, which
                // becomes status 3 below.
                downloadState = entity == null ? new DownloadState(0, 0L, 0L, 0, "") : new DownloadState(entity.getState(), entity.getSpeed(), AriaHelper.downloadSize(entity), entity.getPercent(), entity.getFilePath());
            } catch (Exception exception) {
                downloadState = new DownloadState(0, 0L, 0L, 0, "");
            }
            task.getTaskId();
            // Map Aria's task state to the task's own status
            int c = downloadState.state;
            // For example, Aria state 3 maps to status 5 and state 4 maps to status 1. Any state
            // code not listed leaves the task's status unchanged.
            if (c == 1) {
                task.setStatus(2);
                task.setDownloadedSize(task.getTotalSize());
            }
            else if (c == 2 || c == 7) task.setStatus(4);
            else if (c == 3) task.setStatus(5);
            else if (c == 4) task.setStatus(1);
            else if (c == 5 || c == 6) task.setStatus(0);
            else if (c == 0) task.setStatus(3);

            // The stored path is replaced by Aria's file path and ends up empty when Aria has no
            // entity.
            task.setPath(downloadState.filePath);
            task.setSpeed(downloadState.speed);
            task.setDownloadedSize(downloadState.downloadedSize);
            task.setPercent(downloadState.percent);
            task.save();
            result = task;
        }

        return result;
    }

    @Override
    public final void stopTask(DownloadTask task) {
        if (this.ariaHelper != null) {
            long id = task.getTaskId();
            Aria.download(this.ariaHelper.context).load(id).stop();
        }

        // This gives the same status 4 that refreshTask assigns for Aria states 2 and 7. It is
        // saved even if Aria was never initialised.
        task.setStatus(4);
        task.save();
    }

    @Override
    public final void cancelTask(DownloadTask task) {
        if (this.ariaHelper != null) {
            long id = task.getTaskId();
            // Unlike stopTask, this does not change or save the task's status.
            Aria.download(this.ariaHelper.context).load(id).cancel(true);
        }
    }

    @Override
    public final boolean isSupportedUrl(String scheme, String host, String url) {
        // The scheme check is case-sensitive, so "HTTP" is rejected. ".m3u8" may appear anywhere
        // in the URL, including a query string.
        boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        return isHttp && url.contains(".m3u8");
    }
}
