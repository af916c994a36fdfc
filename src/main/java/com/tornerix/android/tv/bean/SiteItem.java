// A video source site as listed in the site picker.
package com.tornerix.android.tv.bean;

public class SiteItem {
    private final String name;

    public SiteItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
