package aria;

import android.content.Context;

import com.arialyy.aria.core.download.m3u8.M3U8VodOption;

/** Holds the context Aria runs under and builds the HLS VOD download option. */
public final class AriaHelper {
    public Context context;

    /** Relative segment URLs are resolved against the playlist, segments are kept and a local index playlist is written. */
    public static M3U8VodOption createVodOption() {
        M3U8VodOption option = new M3U8VodOption();
        option.setUseDefConvert(true);
        option.generateIndexFile();
        option.merge(false);
        return option;
    }
}
