package com.tornerix.android.tv.bean;

/** An entry to play: its URL. */
public final class PlayEntry {
    public final String url;

    public PlayEntry(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
