package model;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Vod;

import java.util.ArrayList;
import java.util.List;

/** A title's details as the detail dialog shows them: the title and its description; and its episodes. */
public final class Detail {
    public Vod vod;
    public String content;
    public final List<Episode> episodes = new ArrayList<>();

    public Vod getVod() {
        return vod;
    }

    @Override
    public String toString() {
        return (vod == null ? "" : vod.name) + "\n\n" + content;
    }
}
