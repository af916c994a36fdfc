// Stand-in for androidx.media3.common.Tracks: the track groups of the current media, read from an HLS multivariant playlist (one group per type); a Group holds each track's format, support and selection.
package androidx.media3.common;

import format.TrackFormat;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the URI with two-second timeouts, reads at most 64 KiB as UTF-8 and builds one group for
 * each track type it finds (1 audio, 2 video, 3 text, as media3's track-type constants). Every
 * track is marked supported and the first one selected, and only the video group is adaptive. Any
 * failure leaves no groups. Media3's Tracks is instead an immutable snapshot that the player
 * builds and exposes through getGroups(), and it loads nothing.
 */
public final class Tracks {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    public final List groups = new ArrayList();

    /** Video tracks from EXT-X-STREAM-INF, audio and subtitle tracks from EXT-X-MEDIA; the first of each type is selected. */
    public void load(String uri) {
        groups.clear();
        List<List<TrackFormat>> byType = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        try {
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try (InputStream in = connection.getInputStream()) {
                for (String line : new String(in.readNBytes(65536), StandardCharsets.UTF_8).split("\r?\n")) {
                    Map<String, String> a = new HashMap<>();
                    Matcher m = ATTRIBUTE.matcher(line);
                    while (m.find()) a.put(m.group(1), m.group(2).replace("\"", ""));
                    int type = line.startsWith("#EXT-X-STREAM-INF:") ? 2 : !line.startsWith("#EXT-X-MEDIA:") ? 0 : "AUDIO".equals(a.get("TYPE")) ? 1 : "SUBTITLES".equals(a.get("TYPE")) ? 3 : 0;
                    if (type == 0) continue;
                    TrackFormat format = new TrackFormat();
                    format.language = a.get("LANGUAGE");
                    format.label = a.get("NAME");
                    format.codecs = a.get("CODECS");
                    if (type == 3) format.mimeType = "text/vtt";
                    if (a.containsKey("BANDWIDTH")) format.bitrate = Integer.parseInt(a.get("BANDWIDTH"));
                    if (a.containsKey("CHANNELS")) format.channelCount = Integer.parseInt(a.get("CHANNELS").split("/")[0]);
                    String[] size = a.getOrDefault("RESOLUTION", "").split("x");
                    if (size.length == 2) {
                        format.width = Integer.parseInt(size[0]);
                        format.height = Integer.parseInt(size[1]);
                    }
                    byType.get(type).add(format);
                }
            }
        } catch (Exception ignored) {
            // Not reachable or not a playlist: the media has no track groups.
        }
        for (int type = 1; type <= 3; type++) {
            int count = byType.get(type).size();
            if (count == 0) continue;
            boolean[] supported = new boolean[count];
            Arrays.fill(supported, true);
            boolean[] selected = new boolean[count];
            selected[0] = true;
            groups.add(new Group(new TrackGroup(type), byType.get(type).toArray(new TrackFormat[0]), type == 2, supported, selected));
        }
    }

    public static final class Group {
        public final TrackGroup trackGroup;
        public final int length;
        public final boolean adaptive;
        public final boolean[] selected;
        private final TrackFormat[] formats;
        private final boolean[] supported;

        public Group(TrackGroup trackGroup, TrackFormat[] formats, boolean adaptive, boolean[] supported, boolean[] selected) {
            this.trackGroup = trackGroup;
            this.length = formats.length;
            this.formats = formats;
            this.adaptive = adaptive;
            this.supported = supported;
            this.selected = selected;
        }

        public boolean isSupported(int index) {
            return supported[index];
        }

        public TrackFormat getFormat(int index) {
            return formats[index];
        }
    }
}
