// Stand-in for a media3 value with a start time in microseconds.
package timing;

public class TimedItem {
    public long timeUs;
    public Object value;
}
