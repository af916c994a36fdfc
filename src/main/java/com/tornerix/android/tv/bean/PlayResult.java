package com.tornerix.android.tv.bean;

import java.util.Map;

/** A resolved episode: the play line, the parse URL (empty for none), site key, parse mode and headers. */
public final class PlayResult {
    public Flag flag = new Flag();
    public String parse = "";
    public String key;
    public Integer mode = 0;
    public Map<String, String> header;

    public Flag getFlag() {
        return flag;
    }

    public String getParse() {
        return parse;
    }

    public String getKey() {
        return key;
    }

    public Integer getMode() {
        return mode;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
