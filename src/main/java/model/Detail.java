package model;

import com.tornerix.android.tv.bean.Vod;

/** A title's details as the detail dialog shows them: the title and its description. */
public final class Detail {
    public Vod vod;
    public String content;

    public Vod getVod() {
        return vod;
    }

    @Override
    public String toString() {
        return (vod == null ? "" : vod.name) + "\n\n" + content;
    }
}
