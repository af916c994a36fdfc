// A video source site as listed in the site picker: its key, name and CMS JSON API address.
package com.tornerix.android.tv.bean;

import http.Http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Detail;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteItem {
    private final String key;
    private final String name;
    private final String api;

    /**
     * Leaves key and api null, and fetch needs api to build its request.
     */
    public SiteItem(String name) {
        this(null, name, null);
    }

    public SiteItem(String key, String name, String api) {
        this.key = key;
        this.name = name;
        this.api = api;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /** The site's titles (api?ac=detail), or the one with this id; episodes come from the first play line, "name$url#name$url". */
    public List<Detail> fetch(String id) throws IOException, JSONException {
        // HttpUrl.get throws IllegalArgumentException when api is not a valid http or https URL;
        // the builder encodes the query values.
        HttpUrl.Builder url = HttpUrl.get(api).newBuilder().addQueryParameter("ac", "detail");
        // With a null id the request has no ids parameter and lists all titles.
        if (id != null) url.addQueryParameter("ids", id);
        List<Detail> details = new ArrayList<>();
        try (Response response = Http.newCall(url.build().toString()).execute()) {
            // The whole body is read as one JSON object; when "list" is absent the method returns
            // an empty list, and a non-JSON body throws JSONException.
            JSONArray list = new JSONObject(response.body().string()).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Detail detail = new Detail();
                detail.vod = new Vod();
                detail.vod.id = item.optString("vod_id");
                detail.vod.name = item.optString("vod_name");
                detail.vod.pic = item.optString("vod_pic");
                detail.content = item.optString("vod_content");
                // Only the first play line is used: "A$u1#B$u2$$$C$u3" keeps "A$u1#B$u2" and
                // yields episodes A to u1 and B to u2, while C is dropped.
                for (String part : item.optString("vod_play_url").split("\\$\\$\\$")[0].split("#")) {
                    // A limit of 2 keeps any further $ inside the URL, so "E$a$b" gives name E and
                    // url "a$b".
                    String[] pair = part.split("\\$", 2);
                    // A part without $ is skipped, so an empty vod_play_url adds no episodes.
                    if (pair.length < 2) continue;
                    Episode episode = new Episode();
                    episode.name = pair[0];
                    episode.url = pair[1];
                    detail.episodes.add(episode);
                }
                details.add(detail);
            }
        }
        return details;
    }
}
