package release;

import app.broker.ScheduledRelease;

/** A claimed launch step: the epoch, session and sequence it runs under and its attempt. */
public final class ReleaseTicket {
    public final long generation;
    public final Object session;
    public final long sequence;
    public final int attempt;

    public ReleaseTicket(long generation, Object session, long sequence, int attempt, ScheduledRelease task) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
    }
}
