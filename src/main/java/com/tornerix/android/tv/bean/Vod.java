package com.tornerix.android.tv.bean;

/** A title of a site: its id, name and picture. */
public final class Vod {
    public String id;
    public String name;
    public String pic;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
