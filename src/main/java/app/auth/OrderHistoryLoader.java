/*
 * Implements three unrelated callback interfaces over one pair of fields, an object and an
 * integer. As an order fetcher, it builds a membership request, adds an optional cursor and a
 * clamped limit, and calls the order history endpoint. It then turns the returned orders array
 * into an unmodifiable list, paired with the next cursor. The other two entry points pass pageSize
 * and the cast target to a side sheet behaviour or to a player listener.
 */
package app.auth;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;

import app.drm.TypedCallback;
import app.listener.ListenerEvent;
import app.media.PlayerListener;

import com.google.android.material.sidesheet.SideSheetBehavior;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * target serves a different role for each entry point: a cursor string for fetchOrders, and the
 * cast types in perform() and invoke().
 */
public final class OrderHistoryLoader implements OrderHistoryFetcher, AccessibilityViewCommand, ListenerEvent {
    public final Object target;
    public final int pageSize;

    public OrderHistoryLoader() {
        this.target = "";
        // The default instance asks for the first page, ten orders at a time.
        this.pageSize = 10;
    }

    public OrderHistoryLoader(Object target, int pageSize) {
        this.target = target;
        this.pageSize = pageSize;
    }

    @Override
    public boolean perform(View view) {
        ((SideSheetBehavior) target).w(pageSize);
        return true;
    }

    @Override
    public Object fetchOrders(AuthSnapshot account) throws IOException {
        ArrayMap params = ServiceRegistry.newMembershipRequest(account);
        String cursor = (String) target;
        // A null or empty cursor leaves the parameter out, which requests the first page.
        if (cursor != null && !cursor.isEmpty()) {
            params.put("cursor", cursor);
        }
        // Clamps the page size to the range 1 to 50, so 0 sends 1 and 80 sends 50.
        params.put("limit", String.valueOf(Math.max(1, Math.min(50, pageSize))));
        JSONObject data = AuthSession.unwrapData((JSONObject) ServiceRegistry.membershipCall(account, "/membership_order_history", params,
                new TypedCallback(8)).k);
        List<OrderInfo> orders = new ArrayList<>();
        JSONArray array = data.optJSONArray("orders");
        // A missing orders array gives an empty list, and entries that are not objects are
        // skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject order = array.optJSONObject(i);
                if (order != null) {
                    orders.add(OrderInfo.fromJson(order));
                }
            }
        }
        // optString yields an empty cursor when the response has no next_cursor.
        return new ItemList(Collections.unmodifiableList(orders), data.optString("next_cursor"));
    }

    @Override
    public void invoke(Object value) {
        ((PlayerListener) value).onMediaItemTransition((MediaItem) target, pageSize);
    }
}
