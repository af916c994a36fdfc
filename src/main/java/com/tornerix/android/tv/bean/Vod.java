package com.tornerix.android.tv.bean;

/** A title of a site: its id and name. */
public final class Vod {
    public String id;
    public String name;

    public String getId() {
        return id;
    }
}
