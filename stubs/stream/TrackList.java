// Stand-in for media3 TrackGroupArray: the track groups of a period (items) and their count.
package stream;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    public final List items = new ArrayList();

    public int getLength() {
        return items.size();
    }
}
