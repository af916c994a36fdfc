package app.state;

/** What is playing now. */
public final class PlaybackState {
    public static final PlaybackState current = new PlaybackState();

    public String title;
}
