// Stand-in for media3 Format: the format of a track.
package format;

public final class TrackFormat {
    public String mimeType;
    public String codecs;
    public String label;
    public String language;
    public int roleFlags;
    public int width = -1;
    public int height = -1;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int bitrate = -1;
    public float frameRate = -1f;
}
