package app.shim;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.auth.AuthSession;
import app.auth.VerifyListener;
import app.drm.AccessReasonParser;
import app.ui.DispatchHandler;
import app.util.DeviceUtil;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every interface method casts the single delegate field to the type it needs without checking. An
 * instance is only usable through the methods that match the object its constructor stored; any
 * other call throws ClassCastException.
 */
public class Task implements P0.j_2, R0.w_2, B0.k_2, C0.p_2, m.k_2, Observer, signal.CancelListener, VerifyListener {

    public Object delegate;

    public Task() {
    }

    /**
     * Kind 15 is needed for h(), kind 17 for w() and d(), and kind 22 for putBitmap() and
     * putString(). Any other kind, including negative values, stores a CopyOnWriteArrayList, which
     * none of those methods accept.
     */
    public Task(int kind) {
        switch (kind) {
            case 15:
                delegate = new B0.d(64, false);
                return;
            case 17:
                delegate = new e4.e_2(4);
                return;
            case 22:
                delegate = new Bundle();
                return;
            default:
                delegate = new CopyOnWriteArrayList<>();
                return;
        }
    }

    public Task(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            delegate = new PlaybackRequest(view);
            ((PlaybackRequest) delegate).view = view;
        } else {
            // The cast to Object selects the Task(Object) constructor; without it this call would
            // resolve to Task(View) again and recurse until the stack overflows below API 30.
            delegate = new Task((Object) view);
        }
    }

    public Task(Object playerView) {
        this.delegate = playerView;
    }

    public static void createAllTables(L1.c_2 db) {
        // IF NOT EXISTS lets this run on a database that already has some of the tables. Any
        // change to a column, its NOT NULL flag or an index must be matched in validateSchema, or
        // validation fails on a freshly created database.
        db.f("CREATE TABLE IF NOT EXISTS `Keep` (`key` TEXT NOT NULL, `siteName` TEXT, `vodName` TEXT, `vodPic` TEXT, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.f("CREATE TABLE IF NOT EXISTS `Site` (`key` TEXT NOT NULL, `searchable` INTEGER, `changeable` INTEGER, PRIMARY KEY(`key`))");
        db.f("CREATE TABLE IF NOT EXISTS `Live` (`name` TEXT NOT NULL, `boot` INTEGER NOT NULL, `pass` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        db.f("CREATE TABLE IF NOT EXISTS `Track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `group` INTEGER NOT NULL, `track` INTEGER NOT NULL, `player` INTEGER NOT NULL, `key` TEXT, `name` TEXT, `selected` INTEGER NOT NULL, `adaptive` INTEGER NOT NULL)");
        db.f("CREATE UNIQUE INDEX IF NOT EXISTS `index_Track_key_player_type` ON `Track` (`key`, `player`, `type`)");
        db.f("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `url` TEXT, `json` TEXT, `name` TEXT, `logo` TEXT, `home` TEXT, `parse` TEXT)");
        db.f("CREATE UNIQUE INDEX IF NOT EXISTS `index_Config_url_type` ON `Config` (`url`, `type`)");
        db.f("CREATE TABLE IF NOT EXISTS `Device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `name` TEXT, `ip` TEXT, `type` INTEGER NOT NULL)");
        db.f("CREATE UNIQUE INDEX IF NOT EXISTS `index_Device_uuid_name` ON `Device` (`uuid`, `name`)");
        db.f("CREATE TABLE IF NOT EXISTS `History` (`key` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `vodFlag` TEXT, `vodRemarks` TEXT, `episodeUrl` TEXT, `revSort` INTEGER NOT NULL, `revPlay` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `opening` INTEGER NOT NULL, `ending` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `speed` REAL NOT NULL, `player` INTEGER NOT NULL, `scale` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.f("CREATE TABLE IF NOT EXISTS `Download` (`id` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `folderName` TEXT, `url` TEXT, `header` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.f("CREATE TABLE IF NOT EXISTS `DownloadTask` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parentId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `taskStatus` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `taskType` INTEGER NOT NULL, `downloadSize` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `url` TEXT, `hash` TEXT, `file` INTEGER, `fileName` TEXT, `localPath` TEXT, `thumbnailPath` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        db.f("CREATE UNIQUE INDEX IF NOT EXISTS `index_DownloadTask_id_url` ON `DownloadTask` (`id`, `url`)");
        db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so rerunning this overwrites the stored
        // hash instead of failing on the primary key.
        db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37f3e389d660e69de7dc209d06a2781e')");
    }

    // Parses a "first:second:timestamp" entry; the first two parts must not be negative.
    public static long[] parseStamp(Object obj) {
        if (!(obj instanceof String)) return null;

        // The limit of -1 keeps trailing empty parts, so "5:7:" splits into three parts and then
        // fails the number parse instead of being seen as two parts.
        String[] parts = ((String) obj).split(":", -1);
        if (parts.length != 3) return null;

        try {
            long[] ts = new long[]{
                    Long.parseLong(parts[0]),
                    Long.parseLong(parts[1]),
                    Long.parseLong(parts[2])
            };
            // The third part may still be zero or negative here. Only getFreshStamp rejects such
            // timestamps. For example, "5:7:1000" parses to {5, 7, 1000}, while "-1:7:1000"
            // returns null.
            if (ts[0] < 0L || ts[1] < 0L) return null;
            return ts;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @NonNull
    public static G1.m_2 validateSchema(@NonNull L1.c_2 db) {
        // Tables are checked in a fixed order, and the first mismatch returns at once. A failure
        // message therefore names only one table, even if later tables also differ.
        HashMap<String, I1.a_2> keepColumns = new HashMap<>(7);
        keepColumns.put("key", new I1.a_2(1, 1, "key", "TEXT", null, true));
        keepColumns.put("siteName", new I1.a_2(0, 1, "siteName", "TEXT", null, false));
        keepColumns.put("vodName", new I1.a_2(0, 1, "vodName", "TEXT", null, false));
        keepColumns.put("vodPic", new I1.a_2(0, 1, "vodPic", "TEXT", null, false));
        keepColumns.put("createTime", new I1.a_2(0, 1, "createTime", "INTEGER", null, true));
        keepColumns.put("type", new I1.a_2(0, 1, "type", "INTEGER", null, true));
        keepColumns.put("cid", new I1.a_2(0, 1, "cid", "INTEGER", null, true));
        HashSet keepForeignKeys = new HashSet<>(0);
        I1.e_2 keepExpected = new I1.e_2("Keep", keepColumns, keepForeignKeys, new HashSet<>(0));
        I1.e_2 keepFound = I1.e_2.a(db, "Keep");
        if (!keepExpected.equals(keepFound)) {
            return new G1.m_2(false, "Keep(com.tornerix.android.tv.bean.Keep).\n Expected:\n" + keepExpected + "\n Found:\n" + keepFound);
        } else {
            HashMap<String, I1.a_2> siteColumns = new HashMap<>(3);
            siteColumns.put("key", new I1.a_2(1, 1, "key", "TEXT", null, true));
            siteColumns.put("searchable", new I1.a_2(0, 1, "searchable", "INTEGER", null, false));
            siteColumns.put("changeable", new I1.a_2(0, 1, "changeable", "INTEGER", null, false));
            HashSet siteForeignKeys = new HashSet<>(0);
            I1.e_2 siteExpected = new I1.e_2("Site", siteColumns, siteForeignKeys, new HashSet<>(0));
            I1.e_2 siteFound = I1.e_2.a(db, "Site");
            if (!siteExpected.equals(siteFound)) {
                return new G1.m_2(false, "Site(com.tornerix.android.tv.bean.Site).\n Expected:\n" + siteExpected + "\n Found:\n" + siteFound);
            } else {
                HashMap<String, I1.a_2> liveColumns = new HashMap<>(3);
                liveColumns.put("name", new I1.a_2(1, 1, "name", "TEXT", null, true));
                liveColumns.put("boot", new I1.a_2(0, 1, "boot", "INTEGER", null, true));
                liveColumns.put("pass", new I1.a_2(0, 1, "pass", "INTEGER", null, true));
                HashSet liveForeignKeys = new HashSet<>(0);
                I1.e_2 liveExpected = new I1.e_2("Live", liveColumns, liveForeignKeys, new HashSet<>(0));
                I1.e_2 liveFound = I1.e_2.a(db, "Live");
                if (!liveExpected.equals(liveFound)) {
                    return new G1.m_2(false, "Live(com.tornerix.android.tv.bean.Live).\n Expected:\n" + liveExpected + "\n Found:\n" + liveFound);
                } else {
                    HashMap<String, I1.a_2> trackColumns = new HashMap<>(9);
                    trackColumns.put("id", new I1.a_2(1, 1, "id", "INTEGER", null, true));
                    trackColumns.put("type", new I1.a_2(0, 1, "type", "INTEGER", null, true));
                    trackColumns.put("group", new I1.a_2(0, 1, "group", "INTEGER", null, true));
                    trackColumns.put("track", new I1.a_2(0, 1, "track", "INTEGER", null, true));
                    trackColumns.put("player", new I1.a_2(0, 1, "player", "INTEGER", null, true));
                    trackColumns.put("key", new I1.a_2(0, 1, "key", "TEXT", null, false));
                    trackColumns.put("name", new I1.a_2(0, 1, "name", "TEXT", null, false));
                    trackColumns.put("selected", new I1.a_2(0, 1, "selected", "INTEGER", null, true));
                    trackColumns.put("adaptive", new I1.a_2(0, 1, "adaptive", "INTEGER", null, true));
                    HashSet trackForeignKeys = new HashSet<>(0);
                    HashSet<I1.d> trackIndices = new HashSet<>(1);
                    trackIndices.add(new I1.d("index_Track_key_player_type", true, Arrays.asList("key", "player", "type"), Arrays.asList("ASC", "ASC", "ASC")));
                    I1.e_2 trackExpected = new I1.e_2("Track", trackColumns, trackForeignKeys, trackIndices);
                    I1.e_2 trackFound = I1.e_2.a(db, "Track");
                    if (!trackExpected.equals(trackFound)) {
                        return new G1.m_2(false, "Track(com.tornerix.android.tv.bean.Track).\n Expected:\n" + trackExpected + "\n Found:\n" + trackFound);
                    } else {
                        HashMap<String, I1.a_2> configColumns = new HashMap<>(9);
                        configColumns.put("id", new I1.a_2(1, 1, "id", "INTEGER", null, true));
                        configColumns.put("type", new I1.a_2(0, 1, "type", "INTEGER", null, true));
                        configColumns.put("time", new I1.a_2(0, 1, "time", "INTEGER", null, true));
                        configColumns.put("url", new I1.a_2(0, 1, "url", "TEXT", null, false));
                        configColumns.put("json", new I1.a_2(0, 1, "json", "TEXT", null, false));
                        configColumns.put("name", new I1.a_2(0, 1, "name", "TEXT", null, false));
                        configColumns.put("logo", new I1.a_2(0, 1, "logo", "TEXT", null, false));
                        configColumns.put("home", new I1.a_2(0, 1, "home", "TEXT", null, false));
                        configColumns.put("parse", new I1.a_2(0, 1, "parse", "TEXT", null, false));
                        HashSet configForeignKeys = new HashSet<>(0);
                        HashSet<I1.d> configIndices = new HashSet<>(1);
                        configIndices.add(new I1.d("index_Config_url_type", true, Arrays.asList("url", "type"), Arrays.asList("ASC", "ASC")));
                        I1.e_2 configExpected = new I1.e_2("Config", configColumns, configForeignKeys, configIndices);
                        I1.e_2 configFound = I1.e_2.a(db, "Config");
                        if (!configExpected.equals(configFound)) {
                            return new G1.m_2(false, "Config(com.tornerix.android.tv.bean.Config).\n Expected:\n" + configExpected + "\n Found:\n" + configFound);
                        } else {
                            HashMap<String, I1.a_2> deviceColumns = new HashMap<>(5);
                            // false here mirrors the Device id declaration, which has no NOT NULL.
                            // Adding NOT NULL to one side without the other breaks validation.
                            deviceColumns.put("id", new I1.a_2(1, 1, "id", "INTEGER", null, false));
                            deviceColumns.put("uuid", new I1.a_2(0, 1, "uuid", "TEXT", null, false));
                            deviceColumns.put("name", new I1.a_2(0, 1, "name", "TEXT", null, false));
                            deviceColumns.put("ip", new I1.a_2(0, 1, "ip", "TEXT", null, false));
                            deviceColumns.put("type", new I1.a_2(0, 1, "type", "INTEGER", null, true));
                            HashSet deviceForeignKeys = new HashSet<>(0);
                            HashSet<I1.d> deviceIndices = new HashSet<>(1);
                            deviceIndices.add(new I1.d("index_Device_uuid_name", true, Arrays.asList("uuid", "name"), Arrays.asList("ASC", "ASC")));
                            I1.e_2 deviceExpected = new I1.e_2("Device", deviceColumns, deviceForeignKeys, deviceIndices);
                            I1.e_2 deviceFound = I1.e_2.a(db, "Device");
                            if (!deviceExpected.equals(deviceFound)) {
                                return new G1.m_2(false, "Device(com.tornerix.android.tv.bean.Device).\n Expected:\n" + deviceExpected + "\n Found:\n" + deviceFound);
                            } else {
                                HashMap<String, I1.a_2> historyColumns = new HashMap<>(17);
                                historyColumns.put("key", new I1.a_2(1, 1, "key", "TEXT", null, true));
                                historyColumns.put("vodPic", new I1.a_2(0, 1, "vodPic", "TEXT", null, false));
                                historyColumns.put("vodName", new I1.a_2(0, 1, "vodName", "TEXT", null, false));
                                historyColumns.put("vodFlag", new I1.a_2(0, 1, "vodFlag", "TEXT", null, false));
                                historyColumns.put("vodRemarks", new I1.a_2(0, 1, "vodRemarks", "TEXT", null, false));
                                historyColumns.put("episodeUrl", new I1.a_2(0, 1, "episodeUrl", "TEXT", null, false));
                                historyColumns.put("revSort", new I1.a_2(0, 1, "revSort", "INTEGER", null, true));
                                historyColumns.put("revPlay", new I1.a_2(0, 1, "revPlay", "INTEGER", null, true));
                                historyColumns.put("createTime", new I1.a_2(0, 1, "createTime", "INTEGER", null, true));
                                historyColumns.put("opening", new I1.a_2(0, 1, "opening", "INTEGER", null, true));
                                historyColumns.put("ending", new I1.a_2(0, 1, "ending", "INTEGER", null, true));
                                historyColumns.put("position", new I1.a_2(0, 1, "position", "INTEGER", null, true));
                                historyColumns.put("duration", new I1.a_2(0, 1, "duration", "INTEGER", null, true));
                                historyColumns.put("speed", new I1.a_2(0, 1, "speed", "REAL", null, true));
                                historyColumns.put("player", new I1.a_2(0, 1, "player", "INTEGER", null, true));
                                historyColumns.put("scale", new I1.a_2(0, 1, "scale", "INTEGER", null, true));
                                historyColumns.put("cid", new I1.a_2(0, 1, "cid", "INTEGER", null, true));
                                HashSet historyForeignKeys = new HashSet<>(0);
                                I1.e_2 historyExpected = new I1.e_2("History", historyColumns, historyForeignKeys, new HashSet<>(0));
                                I1.e_2 historyFound = I1.e_2.a(db, "History");
                                if (!historyExpected.equals(historyFound)) {
                                    return new G1.m_2(false, "History(com.tornerix.android.tv.bean.History).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
                                } else {
                                    HashMap<String, I1.a_2> downloadColumns = new HashMap<>(7);
                                    downloadColumns.put("id", new I1.a_2(1, 1, "id", "TEXT", null, true));
                                    downloadColumns.put("vodPic", new I1.a_2(0, 1, "vodPic", "TEXT", null, false));
                                    downloadColumns.put("vodName", new I1.a_2(0, 1, "vodName", "TEXT", null, false));
                                    downloadColumns.put("folderName", new I1.a_2(0, 1, "folderName", "TEXT", null, false));
                                    downloadColumns.put("url", new I1.a_2(0, 1, "url", "TEXT", null, false));
                                    downloadColumns.put("header", new I1.a_2(0, 1, "header", "TEXT", null, false));
                                    downloadColumns.put("createTime", new I1.a_2(0, 1, "createTime", "INTEGER", null, true));
                                    HashSet downloadForeignKeys = new HashSet<>(0);
                                    I1.e_2 downloadExpected = new I1.e_2("Download", downloadColumns, downloadForeignKeys, new HashSet<>(0));
                                    I1.e_2 downloadFound = I1.e_2.a(db, "Download");
                                    if (!downloadExpected.equals(downloadFound)) {
                                        return new G1.m_2(false, "Download(com.tornerix.android.tv.bean.Download).\n Expected:\n" + downloadExpected + "\n Found:\n" + downloadFound);
                                    } else {
                                        HashMap<String, I1.a_2> taskColumns = new HashMap<>(17);
                                        // Like Device.id, this id is declared without NOT NULL, so
                                        // the flag is false even though it is the primary key.
                                        taskColumns.put("id", new I1.a_2(1, 1, "id", "INTEGER", null, false));
                                        taskColumns.put("parentId", new I1.a_2(0, 1, "parentId", "INTEGER", null, true));
                                        taskColumns.put("taskId", new I1.a_2(0, 1, "taskId", "INTEGER", null, true));
                                        taskColumns.put("taskStatus", new I1.a_2(0, 1, "taskStatus", "INTEGER", null, true));
                                        taskColumns.put("fileSize", new I1.a_2(0, 1, "fileSize", "INTEGER", null, true));
                                        taskColumns.put("taskType", new I1.a_2(0, 1, "taskType", "INTEGER", null, true));
                                        taskColumns.put("downloadSize", new I1.a_2(0, 1, "downloadSize", "INTEGER", null, true));
                                        taskColumns.put("downloadSpeed", new I1.a_2(0, 1, "downloadSpeed", "INTEGER", null, true));
                                        taskColumns.put("percent", new I1.a_2(0, 1, "percent", "INTEGER", null, true));
                                        taskColumns.put("url", new I1.a_2(0, 1, "url", "TEXT", null, false));
                                        taskColumns.put("hash", new I1.a_2(0, 1, "hash", "TEXT", null, false));
                                        taskColumns.put("file", new I1.a_2(0, 1, "file", "INTEGER", null, false));
                                        taskColumns.put("fileName", new I1.a_2(0, 1, "fileName", "TEXT", null, false));
                                        taskColumns.put("localPath", new I1.a_2(0, 1, "localPath", "TEXT", null, false));
                                        taskColumns.put("thumbnailPath", new I1.a_2(0, 1, "thumbnailPath", "TEXT", null, false));
                                        taskColumns.put("createTime", new I1.a_2(0, 1, "createTime", "INTEGER", null, true));
                                        taskColumns.put("updateTime", new I1.a_2(0, 1, "updateTime", "INTEGER", null, true));
                                        HashSet taskForeignKeys = new HashSet<>(0);
                                        HashSet<I1.d> taskIndices = new HashSet<>(1);
                                        taskIndices.add(new I1.d("index_DownloadTask_id_url", true, Arrays.asList("id", "url"), Arrays.asList("ASC", "ASC")));
                                        I1.e_2 taskExpected = new I1.e_2("DownloadTask", taskColumns, taskForeignKeys, taskIndices);
                                        I1.e_2 taskFound = I1.e_2.a(db, "DownloadTask");
                                        if (!taskExpected.equals(taskFound)) {
                                            return new G1.m_2(false, "DownloadTask(com.tornerix.android.tv.bean.DownloadTask).\n Expected:\n" + taskExpected + "\n Found:\n" + taskFound);
                                        } else {
                                            return new G1.m_2(true, (String) null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The loading dialog is dismissed before the lifecycle check, so it also closes when the
        // activity is already finishing.
        DispatchHandler.dismissProgress();
        if (!((LoginActivity) ((DispatchHandler) this.delegate).target).isFinishing() && !((LoginActivity) ((DispatchHandler) this.delegate).target).isDestroyed()) {
            ((LoginActivity) ((DispatchHandler) this.delegate).target).updateUi(AuthSession.getStoredUser());
            // The payload runs only for a bound device. Otherwise the profile is still shown, but
            // the user only gets a toast.
            if (!AuthSession.isMembershipActive()) {
                DispatchHandler.showToast("当前设备未绑定本账号，请重新登录");
            } else {
                ((Runnable) ((DispatchHandler) this.delegate).payload).run();
            }
        }
    }

    @Override
    public void onError(String message) {
        DispatchHandler.dismissProgress();
        // No toast is shown once the activity is finishing or destroyed.
        if (!((LoginActivity) ((DispatchHandler) this.delegate).target).isFinishing() && !((LoginActivity) ((DispatchHandler) this.delegate).target).isDestroyed()) {
            DispatchHandler.showToast("设备绑定刷新失败：" + message);
        }
    }

    // Entries older than 90 days, or unreadable ones, are removed from the preferences.
    public long[] getFreshStamp(String cacheKey) {
        if (app.auth.AccountStore.isSignedOut()) return null;
        // Only exactly 64 lowercase hex characters pass. Uppercase or shorter keys return null
        // without touching the preferences.
        if (cacheKey == null || !cacheKey.matches("[0-9a-f]{64}")) return null;

        SharedPreferences sharedPreferences = (SharedPreferences) this.delegate;
        Object object = sharedPreferences.getAll().get(cacheKey);
        long[] stamp = parseStamp(object);

        boolean fresh = false;
        if (stamp != null) {
            long timestamp = stamp[2];
            long now = System.currentTimeMillis();
            // The stamp counts as fresh only if it is positive, not in the future, and under 90
            // days old, which is 7,776,000,000 ms. A clock set backwards makes every stored stamp
            // look future-dated, so each one is removed on first read.
            fresh = timestamp > 0 && timestamp <= now && now - timestamp < 90L * 24 * 60 * 60 * 1000;
        }

        if (fresh) return stamp;
        // A stale or unparseable entry is deleted, but a missing one causes no write. A key that
        // fails the hex check returns before this point, so its entry is never removed.
        if (object != null) sharedPreferences.edit().remove(cacheKey).apply();
        return null;
    }

    /**
     * Synchronized so that read, freshness check and removal of one key happen under this
     * instance's lock. A missing, stale or invalid entry yields 0, not an error.
     */
    public synchronized long getAgeMillis(String cacheKey) {
        long[] stamp = getFreshStamp(cacheKey);
        return stamp == null ? 0 : DeviceUtil.combine(stamp[0], stamp[1]);
    }

    @NonNull
    @Override
    public B0.k_2 a(@NonNull p1.a_2 factory) {
        return this;
    }

    @Override
    public B0.k_2 b() {
        return this;
    }

    @Override
    public void c() {
    }

    @Override
    public format.TrackFormat e(format.TrackFormat format) {
        return format;
    }

    @NonNull
    @Override
    public B0.m_2 h(@NonNull Uri uri, @NonNull format.TrackFormat format, @NonNull List list, @NonNull n0.u_2 adjuster, @NonNull Map headers, @NonNull T0.l_2 input, @NonNull w0.u_2 playerId) throws IOException {
        // URIs accepted by X2.b_2.c never reach the delegate, so the list, headers and input
        // arguments are unused for them.
        B0.m_2 extractor = X2.b_2.c(uri) ? new X2.c_2(format, adjuster, 64) : ((B0.d) this.delegate).d(uri, format, list, adjuster, headers, input);
        return extractor;
    }

    @Override
    public void i(P0.l_2 loadable, long elapsedMs, long loadMs) {
        y0.d callback = (y0.d) this.delegate;
        if (callback != null) {
            boolean initialized;
            // The flag is read under the same lock that guards its writes, so a value set on
            // another thread is seen here.
            synchronized (Q0.b_2.b) {
                initialized = Q0.b_2.c;
            }
            // When the flag is not set, a successful load is still reported as a failure, through
            // the same log line and z(true) call that m() uses.
            if (!initialized) {
                IOException error = new IOException(new ConcurrentModificationException());
                y0.g_2 source = callback.j;
                // getClass() forces a NullPointerException here if callback.j is null, before
                // anything is logged.
                source.getClass();
                util.Diagnostics.error("Failed to resolve time offset.", error);
                source.z(true);
            } else {
                callback.a();
            }
        }
    }

    @Override
    public void v(P0.l_2 loadable, long elapsedMs, long loadMs, boolean released) {
    }

    @Override
    public P0.i_2 m(P0.l_2 loadable, long elapsedMs, long loadMs, IOException error, int errorCount) {
        y0.d callback = (y0.d) this.delegate;
        if (callback != null) {
            y0.g_2 source = callback.j;
            source.getClass();
            util.Diagnostics.error("Failed to resolve time offset.", error);
            source.z(true);
        }
        // errorCount and the error type are ignored, so every failure produces the same result and
        // the same z(true) call.
        return P0.o_2.m;
    }

    @Override
    public P0.q w() {
        P0.q parser = ((e4.e_2) this.delegate).w();
        return new L0.r_2(this, parser, 4);
    }

    @Override
    public P0.q d(C0.l_2 playlist, C0.i_2 mediaPlaylist) {
        ((e4.e_2) this.delegate).getClass();
        P0.q parser = new C0.o_2(playlist, mediaPlaylist);
        return new L0.r_2(this, parser, 4);
    }

    @Override
    public void onChanged(Object value) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
        if (lifecycleOwner == null) return;

        DialogFragment dialogFragment = (DialogFragment) this.delegate;
        // Nothing is attached when this fragment is not shown as a dialog, so its view stays where
        // the fragment manager put it.
        if (!dialogFragment.mShowsDialog) return;

        View view = dialogFragment.requireView();
        // A view can have only one parent, so one already attached to a container cannot become
        // the dialog's content.
        if (view.getParent() != null) {
            throw new IllegalStateException("DialogFragment can not be attached to a container view");
        }

        if (dialogFragment.mDialog != null) {
            if (Log.isLoggable("FragmentManager", 3)) {
                Objects.toString(dialogFragment.mDialog);
            }
            dialogFragment.mDialog.setContentView(view);
        }
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.Z_2) this.delegate).a();
    }

    public void refreshFragment() {
        ((androidx.fragment.app.w_2) this.delegate).l.P();
    }

    public void focusCurrentView() {
        View view = (View) this.delegate;
        if (view == null) return;

        View focusTarget;
        // Views being edited in a layout editor, and text editors, take focus themselves. Any
        // other view defers to whatever already holds focus in its window.
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            focusTarget = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            focusTarget = view;
        }

        if (focusTarget == null) {
            // If nothing in the window has focus, the root content view is used instead.
            focusTarget = view.getRootView().findViewById(android.R.id.content);
        }

        // Posting only while the window has focus keeps the runnable from running against a view
        // that cannot receive input.
        if (focusTarget != null && focusTarget.hasWindowFocus()) {
            focusTarget.post(new ViewRunnable(focusTarget, 0));
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        androidx.collection.ArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        Integer num = (Integer) keyTypes.getOrDefault(key, null);
        // Keys unknown to MediaMetadataCompat are accepted with any value. Known keys must be of
        // the bitmap type (2), or the call throws before the bundle is changed.
        if (keyTypes.containsKey(key) && num != 2) {
            throw new IllegalArgumentException(AccessReasonParser.concat("The ", key, " key cannot be used to put a Bitmap"));
        }
        ((Bundle) this.delegate).putParcelable(key, bitmap);
    }

    public void putString(String key, String str) {
        androidx.collection.ArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        Integer num = (Integer) keyTypes.getOrDefault(key, null);
        // As in putBitmap, unknown keys pass. Known keys must be of the text type (1).
        if (keyTypes.containsKey(key) && num != 1) {
            throw new IllegalArgumentException(AccessReasonParser.concat("The ", key, " key cannot be used to put a String"));
        }
        ((Bundle) this.delegate).putCharSequence(key, str);
    }

    @Override
    public boolean f(@NonNull menu.MenuBuilder menu, @NonNull MenuItem item) {
        Y3.k_2 menuView = (Y3.k_2) this.delegate;
        menuView.getClass();

        Y3.i_2 listener = menuView.m;
        boolean hasIt = false;

        if (listener != null) {
            MainActivity mainActivity = (MainActivity) listener;
            // Reselecting the current item skips the switch and returns true. The three page items
            // return false after switching. The item that opens LiveActivity, and any unknown id,
            // return true.
            if (mainActivity.binding.navigation.getSelectedItemId() != item.getItemId()) {
                int itemId = item.getItemId();
                if (itemId == 2131362603) {
                    mainActivity.pageSwitcher.showTab(0);
                    return hasIt;
                }
                if (itemId == 2131362458) {
                    mainActivity.pageSwitcher.showTab(1);
                    return hasIt;
                }
                if (itemId == 2131362001) {
                    mainActivity.pageSwitcher.showTab(4);
                    return hasIt;
                }
                if (itemId == 2131362196) {
                    LiveActivity.start(mainActivity);
                }
            }
            hasIt = true;
        }
        // Without a listener this always returns false.
        return hasIt;
    }

    @Override
    public void j(menu.MenuBuilder menu) {
    }

    @Override
    public void g(@NonNull E0.u_2 listener) {
        listener.m(((WindowManager) this.delegate).getDefaultDisplay());
    }

    public void setPlayerPlaying(boolean playing) {
        VideoActivity videoActivity = (VideoActivity) this.delegate;
        if (playing) {
            videoActivity.onPlayStarted();
            // Pending playTask callbacks are dropped only when playback starts. Stopping leaves
            // any scheduled run in place.
            App.removeCallbacks(videoActivity.playTask);
            return;
        }
        videoActivity.onPlayStopped();
    }

}
