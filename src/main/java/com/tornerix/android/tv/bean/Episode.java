package com.tornerix.android.tv.bean;

/** One episode of a video: its name and the URL the site gives for it. */
public final class Episode {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
