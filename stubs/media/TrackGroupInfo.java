// Stand-in for media3 TrackGroup: category is the track type.
package media;

public class TrackGroupInfo {
    public int category;
}
