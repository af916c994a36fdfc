/*
 * Adapts one object, held in delegate, to many unrelated callback interfaces: HLS extraction and
 * playlist parsing, time-offset loading, fragments, menus, display, login verification and
 * cancellation. Each callback casts delegate to the one type it expects, so an instance works only
 * for callbacks that match what its constructor stored; a callback that casts to another type
 * throws ClassCastException. Static helpers create the app's Room tables and check an open
 * database against that same layout, so createAllTables and validateSchema have to be changed
 * together. A cache path runs getAgeMillis into getFreshStamp into parseStamp, reading and pruning
 * colon-separated entries in SharedPreferences held as delegate.
 */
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
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.offline.FilteringManifestParser;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import androidx.media3.exoplayer.util.SntpClient;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.auth.AuthSession;
import app.auth.VerifyListener;
import app.drm.AccessReasonParser;
import app.ui.DispatchHandler;
import app.util.DeviceUtil;

import hls.SpecialChunkExtractor;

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
 * Every interface here shares the single delegate field, so which interface methods are usable
 * depends entirely on the constructor or assignment that set delegate.
 */
public class Task implements Loader.Callback, VideoFrameReleaseHelper.DisplayHelper, HlsExtractorFactory, HlsPlaylistParserFactory, MenuBuilder.Callback, Observer, signal.CancelListener, VerifyListener {

    /**
     * Public and untyped: a SharedPreferences, DispatchHandler, View, Bundle, WindowManager,
     * VideoActivity, factory or other object, depending on the caller. Each method casts it on
     * every call, and nothing checks the type up front, so a mismatch surfaces only when the
     * callback runs.
     */
    public Object delegate;

    /**
     * Leaves delegate null; onLoadCompleted, onLoadError and focusCurrentView then return without
     * doing anything, while the other delegate-casting methods dereference null.
     */
    public Task() {
    }

    /**
     * Kind 15 serves createExtractor(), kind 17 createPlaylistParser(), and kind 22 putBitmap() and
     * putString(). Any other kind, including negative values, stores a CopyOnWriteArrayList, which
     * none of those methods accept.
     */
    public Task(int kind) {
        switch (kind) {
            case 15:
                // The same value 64 is also passed to SpecialChunkExtractor in createExtractor, so
                // changing one without the other gives the two extractor paths different settings.
                delegate = new DefaultHlsExtractorFactory(64, false);
                return;
            case 17:
                delegate = new DefaultHlsPlaylistParserFactory();
                return;
            case 22:
                // A new empty Bundle that putBitmap and putString fill; a caller reads the result
                // back through the public delegate field.
                delegate = new Bundle();
                return;
            default:
                delegate = new CopyOnWriteArrayList<>();
                return;
        }
    }

    public Task(View view) {
        // On API 30 and newer the delegate is the platform keyboard controller wrapper, and its
        // view field is assigned again right after construction.
        if (Build.VERSION.SDK_INT >= 30) {
            delegate = new SoftwareKeyboardControllerCompat.Impl30(view);
            ((SoftwareKeyboardControllerCompat.Impl30) delegate).view = view;
        } else {
            // The (Object) cast makes Java pick Task(Object) instead of this Task(View)
            // constructor; without it the call would recurse into itself until the stack
            // overflows. Below API 30 the delegate is therefore a nested Task whose own delegate
            // is the view.
            delegate = new Task((Object) view);
        }
    }

    /**
     * Stores the argument as-is, of any type including null; the parameter name does not limit
     * what callers pass.
     */
    public Task(Object playerView) {
        this.delegate = playerView;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has the
     * tables or indexes is a no-op for those objects rather than an error. Column types, NOT NULL
     * flags and index definitions here are the exact values validateSchema expects, so a change
     * made here without the matching change there makes validation fail.
     */
    public static void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Keep` (`key` TEXT NOT NULL, `siteName` TEXT, `vodName` TEXT, `vodPic` TEXT, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Site` (`key` TEXT NOT NULL, `searchable` INTEGER, `changeable` INTEGER, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Live` (`name` TEXT NOT NULL, `boot` INTEGER NOT NULL, `pass` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `group` INTEGER NOT NULL, `track` INTEGER NOT NULL, `player` INTEGER NOT NULL, `key` TEXT, `name` TEXT, `selected` INTEGER NOT NULL, `adaptive` INTEGER NOT NULL)");
        // With this unique index, a second Track row with the same key, player and type violates
        // the constraint, so callers must replace or update rather than insert duplicates.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Track_key_player_type` ON `Track` (`key`, `player`, `type`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `url` TEXT, `json` TEXT, `name` TEXT, `logo` TEXT, `home` TEXT, `parse` TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Config_url_type` ON `Config` (`url`, `type`)");
        // Device.id is declared without NOT NULL, unlike Track and Config; validateSchema mirrors
        // that with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `name` TEXT, `ip` TEXT, `type` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Device_uuid_name` ON `Device` (`uuid`, `name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`key` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `vodFlag` TEXT, `vodRemarks` TEXT, `episodeUrl` TEXT, `revSort` INTEGER NOT NULL, `revPlay` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `opening` INTEGER NOT NULL, `ending` INTEGER NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `speed` REAL NOT NULL, `player` INTEGER NOT NULL, `scale` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Download` (`id` TEXT NOT NULL, `vodPic` TEXT, `vodName` TEXT, `folderName` TEXT, `url` TEXT, `header` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadTask` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `parentId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `taskStatus` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `taskType` INTEGER NOT NULL, `downloadSize` INTEGER NOT NULL, `downloadSpeed` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `url` TEXT, `hash` TEXT, `file` INTEGER, `fileName` TEXT, `localPath` TEXT, `thumbnailPath` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DownloadTask_id_url` ON `DownloadTask` (`id`, `url`)");
        // Room keeps its schema identity in this table; it compares the stored hash with the one
        // it expects when the database is opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row no matter how often
        // this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37f3e389d660e69de7dc209d06a2781e')");
    }

    // Parses a "first:second:timestamp" entry; the first two parts must not be negative.
    public static long[] parseStamp(Object obj) {
        // Null and any non-String value both fail this instanceof test and yield null.
        if (!(obj instanceof String)) return null;

        // The -1 limit keeps trailing empty parts, so "5:7:" splits into three parts and then
        // fails in parseLong on the empty third part, instead of being dropped to two parts.
        String[] parts = ((String) obj).split(":", -1);
        if (parts.length != 3) return null;

        try {
            // Example: "5:7:1000" becomes {5, 7, 1000}; "5:x:1000" throws NumberFormatException
            // and returns null.
            long[] ts = new long[]{
                    Long.parseLong(parts[0]),
                    Long.parseLong(parts[1]),
                    Long.parseLong(parts[2])
            };
            // Only the first two parts are range-checked here; a zero or negative third part
            // passes and is rejected later by getFreshStamp. For instance "5:-1:9" returns null,
            // while "0:0:-3" returns an array.
            if (ts[0] < 0L || ts[1] < 0L) return null;
            return ts;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @NonNull
    public static RoomOpenHelper.ValidationResult validateSchema(@NonNull SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> keepColumns = new HashMap<>(7);
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for the
        // key column, 0 otherwise), default value and origin; each must agree with the CREATE
        // TABLE text in createAllTables.
        keepColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        keepColumns.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set, meaning the table must have no foreign keys at all for equals to succeed.
        HashSet keepForeignKeys = new HashSet<>(0);
        TableInfo keepExpected = new TableInfo("Keep", keepColumns, keepForeignKeys, new HashSet<>(0));
        TableInfo keepFound = TableInfo.read(db, "Keep");
        if (!keepExpected.equals(keepFound)) {
            return new RoomOpenHelper.ValidationResult(false, "Keep(com.tornerix.android.tv.bean.Keep).\n Expected:\n" + keepExpected + "\n Found:\n" + keepFound);
        } else {
            HashMap<String, TableInfo.Column> siteColumns = new HashMap<>(3);
            siteColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            siteColumns.put("searchable", new TableInfo.Column("searchable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            siteColumns.put("changeable", new TableInfo.Column("changeable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            HashSet siteForeignKeys = new HashSet<>(0);
            TableInfo siteExpected = new TableInfo("Site", siteColumns, siteForeignKeys, new HashSet<>(0));
            TableInfo siteFound = TableInfo.read(db, "Site");
            if (!siteExpected.equals(siteFound)) {
                return new RoomOpenHelper.ValidationResult(false, "Site(com.tornerix.android.tv.bean.Site).\n Expected:\n" + siteExpected + "\n Found:\n" + siteFound);
            } else {
                HashMap<String, TableInfo.Column> liveColumns = new HashMap<>(3);
                liveColumns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                liveColumns.put("boot", new TableInfo.Column("boot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                liveColumns.put("pass", new TableInfo.Column("pass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet liveForeignKeys = new HashSet<>(0);
                TableInfo liveExpected = new TableInfo("Live", liveColumns, liveForeignKeys, new HashSet<>(0));
                TableInfo liveFound = TableInfo.read(db, "Live");
                if (!liveExpected.equals(liveFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "Live(com.tornerix.android.tv.bean.Live).\n Expected:\n" + liveExpected + "\n Found:\n" + liveFound);
                } else {
                    HashMap<String, TableInfo.Column> trackColumns = new HashMap<>(9);
                    trackColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("track", new TableInfo.Column("track", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("player", new TableInfo.Column("player", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    trackColumns.put("adaptive", new TableInfo.Column("adaptive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                    HashSet trackForeignKeys = new HashSet<>(0);
                    HashSet<TableInfo.Index> trackIndices = new HashSet<>(1);
                    // The expected index must match name, uniqueness, column order and sort order
                    // of the index created in createAllTables, or Track fails validation even if
                    // its columns match.
                    trackIndices.add(new TableInfo.Index("index_Track_key_player_type", true, Arrays.asList("key", "player", "type"), Arrays.asList("ASC", "ASC", "ASC")));
                    TableInfo trackExpected = new TableInfo("Track", trackColumns, trackForeignKeys, trackIndices);
                    TableInfo trackFound = TableInfo.read(db, "Track");
                    if (!trackExpected.equals(trackFound)) {
                        return new RoomOpenHelper.ValidationResult(false, "Track(com.tornerix.android.tv.bean.Track).\n Expected:\n" + trackExpected + "\n Found:\n" + trackFound);
                    } else {
                        HashMap<String, TableInfo.Column> configColumns = new HashMap<>(9);
                        configColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("home", new TableInfo.Column("home", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        configColumns.put("parse", new TableInfo.Column("parse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        HashSet configForeignKeys = new HashSet<>(0);
                        HashSet<TableInfo.Index> configIndices = new HashSet<>(1);
                        configIndices.add(new TableInfo.Index("index_Config_url_type", true, Arrays.asList("url", "type"), Arrays.asList("ASC", "ASC")));
                        TableInfo configExpected = new TableInfo("Config", configColumns, configForeignKeys, configIndices);
                        TableInfo configFound = TableInfo.read(db, "Config");
                        if (!configExpected.equals(configFound)) {
                            return new RoomOpenHelper.ValidationResult(false, "Config(com.tornerix.android.tv.bean.Config).\n Expected:\n" + configExpected + "\n Found:\n" + configFound);
                        } else {
                            HashMap<String, TableInfo.Column> deviceColumns = new HashMap<>(5);
                            // notNull is false here because the Device CREATE TABLE declares id as
                            // INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL; Track and Config
                            // declare NOT NULL and expect true.
                            deviceColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                            deviceColumns.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            deviceColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            deviceColumns.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            deviceColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                            HashSet deviceForeignKeys = new HashSet<>(0);
                            HashSet<TableInfo.Index> deviceIndices = new HashSet<>(1);
                            deviceIndices.add(new TableInfo.Index("index_Device_uuid_name", true, Arrays.asList("uuid", "name"), Arrays.asList("ASC", "ASC")));
                            TableInfo deviceExpected = new TableInfo("Device", deviceColumns, deviceForeignKeys, deviceIndices);
                            TableInfo deviceFound = TableInfo.read(db, "Device");
                            if (!deviceExpected.equals(deviceFound)) {
                                return new RoomOpenHelper.ValidationResult(false, "Device(com.tornerix.android.tv.bean.Device).\n Expected:\n" + deviceExpected + "\n Found:\n" + deviceFound);
                            } else {
                                HashMap<String, TableInfo.Column> historyColumns = new HashMap<>(17);
                                historyColumns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("vodFlag", new TableInfo.Column("vodFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("vodRemarks", new TableInfo.Column("vodRemarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("episodeUrl", new TableInfo.Column("episodeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("revSort", new TableInfo.Column("revSort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("revPlay", new TableInfo.Column("revPlay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("opening", new TableInfo.Column("opening", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("ending", new TableInfo.Column("ending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("player", new TableInfo.Column("player", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                historyColumns.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                HashSet historyForeignKeys = new HashSet<>(0);
                                TableInfo historyExpected = new TableInfo("History", historyColumns, historyForeignKeys, new HashSet<>(0));
                                TableInfo historyFound = TableInfo.read(db, "History");
                                if (!historyExpected.equals(historyFound)) {
                                    return new RoomOpenHelper.ValidationResult(false, "History(com.tornerix.android.tv.bean.History).\n Expected:\n" + historyExpected + "\n Found:\n" + historyFound);
                                } else {
                                    HashMap<String, TableInfo.Column> downloadColumns = new HashMap<>(7);
                                    downloadColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("vodPic", new TableInfo.Column("vodPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("vodName", new TableInfo.Column("vodName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    downloadColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                    HashSet downloadForeignKeys = new HashSet<>(0);
                                    TableInfo downloadExpected = new TableInfo("Download", downloadColumns, downloadForeignKeys, new HashSet<>(0));
                                    TableInfo downloadFound = TableInfo.read(db, "Download");
                                    if (!downloadExpected.equals(downloadFound)) {
                                        return new RoomOpenHelper.ValidationResult(false, "Download(com.tornerix.android.tv.bean.Download).\n Expected:\n" + downloadExpected + "\n Found:\n" + downloadFound);
                                    } else {
                                        HashMap<String, TableInfo.Column> taskColumns = new HashMap<>(17);
                                        // As with Device, DownloadTask.id has no NOT NULL in its
                                        // CREATE TABLE, so it is expected as nullable.
                                        taskColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("taskStatus", new TableInfo.Column("taskStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("taskType", new TableInfo.Column("taskType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("downloadSpeed", new TableInfo.Column("downloadSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("file", new TableInfo.Column("file", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        taskColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                                        HashSet taskForeignKeys = new HashSet<>(0);
                                        HashSet<TableInfo.Index> taskIndices = new HashSet<>(1);
                                        // The DownloadTask index covers id and url; its name and
                                        // column list must match the one created in
                                        // createAllTables.
                                        taskIndices.add(new TableInfo.Index("index_DownloadTask_id_url", true, Arrays.asList("id", "url"), Arrays.asList("ASC", "ASC")));
                                        TableInfo taskExpected = new TableInfo("DownloadTask", taskColumns, taskForeignKeys, taskIndices);
                                        TableInfo taskFound = TableInfo.read(db, "DownloadTask");
                                        if (!taskExpected.equals(taskFound)) {
                                            return new RoomOpenHelper.ValidationResult(false, "DownloadTask(com.tornerix.android.tv.bean.DownloadTask).\n Expected:\n" + taskExpected + "\n Found:\n" + taskFound);
                                        } else {
                                            // Reached only when all nine tables matched; a valid
                                            // result carries a null message.
                                            return new RoomOpenHelper.ValidationResult(true, (String) null);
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
        // The progress indicator is dismissed before the activity check, so it is cleared even
        // when the activity has already gone.
        DispatchHandler.dismissProgress();
        // delegate must be a DispatchHandler whose target is a LoginActivity; a finishing or
        // destroyed activity is left untouched, so no UI update and no payload run happen after it
        // closes.
        if (!((LoginActivity) ((DispatchHandler) this.delegate).target).isFinishing() && !((LoginActivity) ((DispatchHandler) this.delegate).target).isDestroyed()) {
            ((LoginActivity) ((DispatchHandler) this.delegate).target).updateUi(AuthSession.getStoredUser());
            // The payload Runnable runs only when membership is active; otherwise a toast is shown
            // and the payload is skipped.
            if (!AuthSession.isMembershipActive()) {
                DispatchHandler.showToast("当前设备未绑定本账号，请重新登录");
            } else {
                ((Runnable) ((DispatchHandler) this.delegate).payload).run();
            }
        }
    }

    @Override
    public void onError(String message) {
        // Dismisses progress first for the same reason as onSuccess; the toast, which appends the
        // error message, is shown only while the activity is alive.
        DispatchHandler.dismissProgress();
        if (!((LoginActivity) ((DispatchHandler) this.delegate).target).isFinishing() && !((LoginActivity) ((DispatchHandler) this.delegate).target).isDestroyed()) {
            DispatchHandler.showToast("设备绑定刷新失败：" + message);
        }
    }

    // Entries older than 90 days, or unreadable ones, are removed from the preferences.
    public long[] getFreshStamp(String cacheKey) {
        // A signed-out account short-circuits to null before the preferences are read, so no entry
        // is pruned in that state.
        if (app.auth.AccountStore.isSignedOut()) return null;
        // The key must be exactly 64 lowercase hex characters; an uppercase or shorter key returns
        // null without reading or removing anything.
        if (cacheKey == null || !cacheKey.matches("[0-9a-f]{64}")) return null;

        SharedPreferences sharedPreferences = (SharedPreferences) this.delegate;
        // Reading through getAll() accepts a stored value of any type; a non-String value parses
        // to null and is then removed below.
        Object object = sharedPreferences.getAll().get(cacheKey);
        long[] stamp = parseStamp(object);

        boolean fresh = false;
        if (stamp != null) {
            long timestamp = stamp[2];
            long now = System.currentTimeMillis();
            // The window is 90 * 24 * 60 * 60 * 1000 = 7,776,000,000 ms; the 90L makes the product
            // long, since as an int it would overflow past 2,147,483,647. A timestamp of zero,
            // below zero or later than now counts as not fresh.
            fresh = timestamp > 0 && timestamp <= now && now - timestamp < 90L * 24 * 60 * 60 * 1000;
        }

        if (fresh) return stamp;
        // Removal happens only when a value existed, so a missing key causes no write; apply()
        // commits to disk asynchronously.
        if (object != null) sharedPreferences.edit().remove(cacheKey).apply();
        return null;
    }

    /**
     * Synchronized on this Task, so concurrent calls on the same instance do not interleave the
     * read and the removal in getFreshStamp. Returns 0 when there is no fresh entry, otherwise
     * DeviceUtil.combine of the first two stored parts.
     */
    public synchronized long getAgeMillis(String cacheKey) {
        long[] stamp = getFreshStamp(cacheKey);
        return stamp == null ? 0 : DeviceUtil.combine(stamp[0], stamp[1]);
    }

    @NonNull
    @Override
    public HlsExtractorFactory setSubtitleParserFactory(@NonNull SubtitleParser.Factory subtitleParserFactory) {
        // The factory argument is not stored and this object is returned unchanged, so the call
        // has no effect on extractors created later.
        return this;
    }

    @Override
    public HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction) {
        // The flag is ignored in the same way; the builder-style return lets chained calls
        // continue.
        return this;
    }

    /**
     * register keeps no reference to its listener, so there is nothing to remove here.
     */
    @Override
    public void unregister() {
    }

    @Override
    public format.TrackFormat getOutputTextFormat(format.TrackFormat format) {
        // The format is passed through unchanged.
        return format;
    }

    @NonNull
    @Override
    public HlsMediaChunkExtractor createExtractor(@NonNull Uri uri, @NonNull format.TrackFormat format, @NonNull List list, @NonNull TimestampAdjuster adjuster, @NonNull Map headers, @NonNull ExtractorInput input, @NonNull PlayerId playerId) throws IOException {
        // URIs SpecialChunkExtractor handles never reach the delegate, so the list, headers and input
        // arguments are unused for them.
        HlsMediaChunkExtractor extractor = SpecialChunkExtractor.handles(uri) ? new SpecialChunkExtractor(format, adjuster, 64) : ((DefaultHlsExtractorFactory) this.delegate).createExtractor(uri, format, list, adjuster, headers, input);
        // playerId is not forwarded in either branch.
        return extractor;
    }

    @Override
    public void onLoadCompleted(Loader.Loadable loadable, long elapsedMs, long loadMs) {
        // delegate is expected to be an InitializationCallback or null; null turns this callback
        // into a no-op.
        SntpClient.InitializationCallback callback = (SntpClient.InitializationCallback) this.delegate;
        if (callback != null) {
            boolean initialized;
            // The flag is read while holding SntpClient.valueLock so this thread sees the value
            // written under the same lock.
            synchronized (SntpClient.valueLock) {
                initialized = SntpClient.isInitialized;
            }
            // When the flag is not set, a successful load is still reported as a failure, through
            // the same log line and processManifest(true) call that onLoadError() uses.
            if (!initialized) {
                // This exception is built only to be logged; no real failure occurred on this
                // path.
                IOException error = new IOException(new ConcurrentModificationException());
                DashMediaSource source = callback.source;
                // getClass() forces a NullPointerException here if callback.source is null, before
                // anything is logged.
                source.getClass();
                util.Diagnostics.error("Failed to resolve time offset.", error);
                source.processManifest(true);
            } else {
                // Only this branch reports success to the callback.
                callback.onInitialized();
            }
        }
    }

    @Override
    public void onLoadCanceled(Loader.Loadable loadable, long elapsedMs, long loadMs, boolean released) {
    }

    @Override
    public Loader.LoadErrorAction onLoadError(Loader.Loadable loadable, long elapsedMs, long loadMs, IOException error, int errorCount) {
        // Follows the same failure steps as the unset-flag branch of onLoadCompleted, but logs the
        // real load error.
        SntpClient.InitializationCallback callback = (SntpClient.InitializationCallback) this.delegate;
        if (callback != null) {
            DashMediaSource source = callback.source;
            // Forces a NullPointerException here when callback.source is null, before logging.
            source.getClass();
            util.Diagnostics.error("Failed to resolve time offset.", error);
            source.processManifest(true);
        }
        // errorCount and the error type are ignored, so every failure produces the same result and
        // the same processManifest(true) call.
        return Loader.DONT_RETRY;
    }

    @Override
    public ParsingLoadable.Parser createPlaylistParser() {
        ParsingLoadable.Parser parser = ((DefaultHlsPlaylistParserFactory) this.delegate).createPlaylistParser();
        return new FilteringManifestParser(this, parser, 4);
    }

    @Override
    public ParsingLoadable.Parser createPlaylistParser(HlsMultivariantPlaylist playlist, HlsMediaPlaylist mediaPlaylist) {
        ((DefaultHlsPlaylistParserFactory) this.delegate).getClass();
        ParsingLoadable.Parser parser = new HlsPlaylistParser(playlist, mediaPlaylist);
        // Uses the same wrapping and the same value 4 as the no-argument overload, so both
        // playlist paths are filtered alike.
        return new FilteringManifestParser(this, parser, 4);
    }

    @Override
    public void onChanged(Object value) {
        // A null value means no owner is present, and the method returns before touching the
        // fragment.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
        if (lifecycleOwner == null) return;

        DialogFragment dialogFragment = (DialogFragment) this.delegate;
        // delegate is a DialogFragment; when it is not showing as a dialog nothing is attached.
        if (!dialogFragment.mShowsDialog) return;

        // requireView() throws if the fragment has no view yet.
        View view = dialogFragment.requireView();
        // A view may have only one parent, so a view already placed in a container cannot also
        // become the dialog's content.
        if (view.getParent() != null) {
            throw new IllegalStateException("DialogFragment can not be attached to a container view");
        }

        if (dialogFragment.mDialog != null) {
            if (Log.isLoggable("FragmentManager", 3)) {
                Objects.toString(dialogFragment.mDialog);
            }
            // Skipped when the dialog has not been created, leaving the view unattached.
            dialogFragment.mDialog.setContentView(view);
        }
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.SpecialEffectsController.Operation) this.delegate).cancel();
    }

    public void refreshFragment() {
        ((androidx.fragment.app.FragmentManager.ExecCommit) this.delegate).fragmentManager.execPendingActions();
    }

    public void focusCurrentView() {
        View view = (View) this.delegate;
        // A null delegate, as when built with the no-argument constructor, makes this a no-op.
        if (view == null) return;

        View focusTarget;
        // For an ordinary view the currently focused view anywhere in the same window is used; a
        // text editor, or a view in edit mode, is focused itself and becomes the target.
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            focusTarget = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            focusTarget = view;
        }

        if (focusTarget == null) {
            // When nothing in the window holds focus, the window's content view is used as the
            // fallback.
            focusTarget = view.getRootView().findViewById(android.R.id.content);
        }

        // The work is posted only when the target's window has focus, and it runs later on the UI
        // thread rather than inside this call.
        if (focusTarget != null && focusTarget.hasWindowFocus()) {
            focusTarget.post(new ViewRunnable(focusTarget, 0));
        }
    }

    /**
     * delegate must be the Bundle from kind 22. A key listed in METADATA_KEYS_TYPE must carry type
     * code 2 to accept a Bitmap; keys not in the table are stored without any check.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        androidx.collection.ArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        Integer num = (Integer) keyTypes.getOrDefault(key, null);
        // Example: a key registered with type 1 is refused here, while putString accepts it.
        if (keyTypes.containsKey(key) && num != 2) {
            throw new IllegalArgumentException(AccessReasonParser.concat("The ", key, " key cannot be used to put a Bitmap"));
        }
        ((Bundle) this.delegate).putParcelable(key, bitmap);
    }

    /**
     * Mirrors putBitmap, but a listed key must carry type code 1.
     */
    public void putString(String key, String str) {
        androidx.collection.ArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        Integer num = (Integer) keyTypes.getOrDefault(key, null);
        if (keyTypes.containsKey(key) && num != 1) {
            throw new IllegalArgumentException(AccessReasonParser.concat("The ", key, " key cannot be used to put a String"));
        }
        ((Bundle) this.delegate).putCharSequence(key, str);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
        // delegate is the navigation bar; getClass() makes a null delegate fail right here.
        com.google.android.material.navigation.NavigationBarView menuView = (com.google.android.material.navigation.NavigationBarView) this.delegate;
        menuView.getClass();

        com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener listener = menuView.selectedListener;
        boolean hasIt = false;

        // With no selection listener the method returns false and nothing happens.
        if (listener != null) {
            // The listener is assumed to be MainActivity; any other listener type throws
            // ClassCastException.
            MainActivity mainActivity = (MainActivity) listener;
            // Re-selecting the item that is already selected skips all handling and returns true.
            if (mainActivity.binding.navigation.getSelectedItemId() != item.getItemId()) {
                int itemId = item.getItemId();
                // The first three item ids switch MainActivity's page switcher to tabs 0, 1 and 4
                // and return false; the fourth starts LiveActivity and returns true, as does any
                // other id.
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
        return hasIt;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public void register(@NonNull VideoFrameReleaseHelper.DisplayHelper.Listener listener) {
        // delegate is a WindowManager; the listener receives the current default display once,
        // synchronously, and is not kept for later changes.
        listener.onDefaultDisplayChanged(((WindowManager) this.delegate).getDefaultDisplay());
    }

    public void setPlayerPlaying(boolean playing) {
        // delegate must be a VideoActivity.
        VideoActivity videoActivity = (VideoActivity) this.delegate;
        if (playing) {
            // After the start notice, pending runs of playTask are removed from the App handler,
            // so a queued play attempt does not fire once playback has begun.
            videoActivity.onPlayStarted();
            App.removeCallbacks(videoActivity.playTask);
            return;
        }
        // The stop path leaves playTask callbacks in place.
        videoActivity.onPlayStopped();
    }

}
