package aria;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;

import java.io.File;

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

    /**
     * The bytes downloaded so far. Aria resets a finished HLS task's progress to its size, which it
     * never learns (0), so a finished one counts the segments it kept.
     */
    public static long downloadSize(DownloadEntity entity) {
        if (entity.getState() != 1 || entity.getM3U8Entity() == null) return entity.getCurrentProgress();
        long size = 0;
        File[] segments = new File(entity.getM3U8Entity().getCacheDir()).listFiles();
        if (segments != null) for (File segment : segments) size += segment.length();
        return size;
    }
}
