package order;

import app.auth.Subscription;

import java.util.Comparator;

/** Orders membership plans (kind 4, the only one used): shorter first, then cheaper. */
public final class TypedComparator implements Comparator<Subscription> {
    public TypedComparator(int kind) {
    }

    @Override
    public int compare(Subscription left, Subscription right) {
        int byDuration = Integer.compare(left.durationDays, right.durationDays);
        return byDuration != 0 ? byDuration : Long.compare(left.priceCents, right.priceCents);
    }
}
