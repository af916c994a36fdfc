package app.auth;

import java.util.List;

public final class ItemList {

    public final List items;

    public ItemList(List items) {
        this.items = items;
    }
}
