package common;

import core.PressEvent;

/** The latest long-press speed request of the player screen; time numbers the requests. */
public final class PressState {
    public long time;
    public PressEvent event;
    public boolean handled;
}
