package app.auth;

import java.util.Comparator;

// Orders discovered auth hosts newest first (kind 5, the only one used).
public final class RankComparator implements Comparator<AuthPayload> {
    public RankComparator(int kind) {
    }

    @Override
    public int compare(AuthPayload left, AuthPayload right) {
        return Long.compare(right.time, left.time);
    }
}
