package app.auth;

/** A numbered turn: a holder accepts a result only for the ticket with its latest sequence. */
public final class Ticket {
    public final int kind;
    public final long sequence;

    public Ticket(int kind, long sequence) {
        this.kind = kind;
        this.sequence = sequence;
    }
}
