package com.tornerix.android.tv.bean;

/** A live channel; its key names the source it plays from. */
public final class Channel {
    public String key;

    public String getKey() {
        return key;
    }
}
