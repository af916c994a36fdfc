package util;

import android.net.Uri;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import java.util.Map;

/** Links given to the player: a path relative to the playing page plays on that page's host. */
public final class Links {
    /** scheme://host[:port] of the url, or "" without one. */
    public static String resolve(String url) {
        if (url == null) return "";
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) return "";
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /** Plays base + text with the page's headers when text is a path; false when it is not. */
    public static boolean handle(VideoActivity activity, String base, String text, Map headers) {
        if (base.isEmpty() || !text.startsWith("/")) return false;
        activity.updateHeaders(headers);
        activity.player.play(activity, base + text);
        return true;
    }
}
