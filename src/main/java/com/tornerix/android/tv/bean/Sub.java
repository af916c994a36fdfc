package com.tornerix.android.tv.bean;

import java.io.File;

/** An external subtitle file: its path as URL and its file name. */
public final class Sub {
    public final String url;
    public final String name;

    private Sub(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public static Sub from(String path) {
        return new Sub(path, new File(path).getName());
    }
}
