/*
 * Contract for fetching an account's order history, which may fail with IOException.
 */
package app.auth;

import java.io.IOException;

public interface OrderHistoryFetcher {
    Object fetchOrders(AuthSnapshot account) throws IOException;
}
