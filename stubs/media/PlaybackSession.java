// Stand-in for an obfuscated media3 playback session: elapsed ms since the last reset of its controller.
package media;

public class PlaybackSession {
    public long elapsed;
    public final Controller controller = new Controller();

    // The session's controller: reset() starts it over.
    public static class Controller {
        public int resets;

        public void reset() {
            resets++;
        }
    }
}
