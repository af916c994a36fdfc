package com.tornerix.android.tv.bean;

/** One play line of a result: its name and the URL it plays. */
public final class Flag {
    public String flag;
    public String url;

    /** Keeps the line the user had picked. */
    public void apply(Flag current) {
        if (current != null) {
            flag = current.flag;
        }
    }

    public String getUrl() {
        return url;
    }
}
