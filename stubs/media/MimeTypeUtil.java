// Stand-in for media3 MimeTypes: track type (1 audio, 2 video, 3 text, -1 unknown) of a MIME type or codecs string.
package media;

public final class MimeTypeUtil {
    public static int getTrackType(String mimeType) {
        if (mimeType == null) return -1;
        if (mimeType.startsWith("audio/")) return 1;
        if (mimeType.startsWith("video/")) return 2;
        if (mimeType.startsWith("text/") || mimeType.startsWith("application/x-subrip") || mimeType.startsWith("application/ttml") || mimeType.equals("application/pgs") || mimeType.equals("application/dvbsubs")) return 3;
        // Image MIME types fall through to -1 here, where media3 returns 4 for them.
        return -1;
    }

    public static String getVideoMimeType(String codecs) {
        if (codecs == null) return null;
        for (String codec : codecs.split(",")) {
            String c = codec.trim();
            if (c.startsWith("avc")) return "video/avc";
            if (c.startsWith("hev") || c.startsWith("hvc")) return "video/hevc";
            if (c.startsWith("vp9") || c.startsWith("vp09")) return "video/x-vnd.on2.vp9";
            if (c.startsWith("av01")) return "video/av01";
        }
        return null;
    }

    public static String getAudioMimeType(String codecs) {
        if (codecs == null) return null;
        for (String codec : codecs.split(",")) {
            String c = codec.trim();
            // Any mp4a codec gives AAC here, while media3 maps mp4a.6B to audio/mpeg.
            if (c.startsWith("mp4a")) return "audio/mp4a-latm";
            if (c.startsWith("ac-3")) return "audio/ac3";
            if (c.startsWith("ec-3")) return "audio/eac3";
            if (c.startsWith("opus")) return "audio/opus";
            if (c.startsWith("flac")) return "audio/flac";
        }
        return null;
    }
}
