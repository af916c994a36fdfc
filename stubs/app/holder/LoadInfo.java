// Stand-in for media3 LoadEventInfo: describes one load, passed through to listeners.
package app.holder;

public final class LoadInfo {
}
