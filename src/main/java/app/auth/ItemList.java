package app.auth;

import java.util.List;

public final class ItemList {

    public final List items;
    // The cursor of the next page; empty on the last one.
    public final String nextCursor;

    public ItemList(List items, String nextCursor) {
        this.items = items;
        this.nextCursor = nextCursor;
    }
}
