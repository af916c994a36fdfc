package com.tornerix.android.tv.bean;

import java.util.List;

/** List helpers. */
public final class Lists {
    /** Makes target hold exactly source's items, in order. */
    public static void sync(List target, List source) {
        target.clear();
        target.addAll(source);
    }
}
