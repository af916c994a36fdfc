package com.tornerix.android.tv.bean;

/** One track of the player (row of the Track table): type 1 audio, 2 video, 3 text; group/track index it in the player's track groups. */
public final class Track {
    public final int type;
    public final String name;
    public int group;
    public int track;
    public int player;
    public boolean selected;
    public boolean adaptive;

    public Track(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setTrack(int track) {
        this.track = track;
    }
}
