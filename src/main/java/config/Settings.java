package config;

import android.net.Uri;

import app.holder.DispatchHolder;
import app.login.listener.DispatchRunnable;
import app.task.TaskConfig;

import com.github.catvod.utils.Hash;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.SiteItem;
import com.tornerix.android.tv.bean.SourceConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import http.Http;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** The VOD site config: the sites that the current config URL lists, and the plugin jars its spider spec names. */
public final class Settings {
    public final DispatchHolder plugins = new DispatchHolder(0);
    public final List<SiteItem> items = new ArrayList<>();
    public SiteItem current;
    public SourceConfig config;

    /** The id of the current VOD config (the History/Keep cid). */
    public static int currentId() {
        return SettingsManager.instance.getConfig().id;
    }

    public List<SiteItem> getItems() {
        return items;
    }

    public SiteItem getCurrent() {
        return current;
    }

    public synchronized SourceConfig getConfig() {
        if (config == null) config = SourceConfig.find(SettingsManager.getSavedUrl(0), 0);
        return config;
    }

    public synchronized void reset() {
        items.clear();
        current = null;
        config = null;
    }

    /** Makes config the current VOD config and loads it; a failed load keeps the one before, as current and latest used. */
    public static void load(SourceConfig config, TaskConfig callback, boolean cache) {
        Settings settings = SettingsManager.instance;
        SourceConfig previous = settings.getConfig();
        settings.config = config;
        settings.load(callback, cache, previous);
    }

    /** Loads the sites in the background; with cache, a failed fetch falls back to the last loaded json. */
    public void load(TaskConfig callback, boolean cache) {
        load(callback, cache, null);
    }

    private void load(TaskConfig callback, boolean cache, SourceConfig previous) {
        App.execute(() -> {
            try {
                JSONObject json = new JSONObject(fetch(getConfig(), cache));
                String spider = json.optString("spider");
                if (!spider.isEmpty()) plugins.loadProvider(Hash.md5(spider), spider);
                JSONArray sites = json.optJSONArray("sites");
                List<SiteItem> loaded = new ArrayList<>();
                for (int i = 0; sites != null && i < sites.length(); i++) {
                    JSONObject site = sites.optJSONObject(i);
                    if (site != null) loaded.add(new SiteItem(site.optString("key"), site.optString("name", site.optString("key")), site.optString("api")));
                }
                synchronized (this) {
                    new DispatchRunnable(items, loaded, 6).run();
                    current = items.isEmpty() ? null : items.get(0);
                }
                App.post(callback::onSuccess);
            } catch (Exception error) {
                App.post(() -> {
                    // The config before stays current, and the latest used.
                    if (previous != null && !previous.isEmpty() && previous != config) config = SourceConfig.find(previous.url, 0);
                    callback.onError(error);
                });
            }
        });
    }

    /** The text at the config URL (a picked file, or fetched with the saved User-Agent by Http), kept as its json cache. */
    public static String fetch(SourceConfig config, boolean cache) throws IOException {
        if (config.isEmpty()) throw new IllegalArgumentException("\u8bf7\u8bbe\u7f6e\u914d\u7f6e\u5730\u5740");
        Uri uri = Uri.parse(config.getUrl());
        if ("file".equals(uri.getScheme())) return Files.readString(new File(uri.getPath()).toPath());
        try (Response response = Http.newCall(config.getUrl()).execute()) {
            if (!response.isSuccessful()) throw new IOException("\u914d\u7f6e\u52a0\u8f7d\u5931\u8d25 HTTP " + response.code());
            String text = response.body().string();
            config.saveJson(text);
            return text;
        } catch (IOException error) {
            if (cache && config.json != null && !config.json.isEmpty()) return config.json;
            throw error;
        }
    }
}
