package app.auth;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryLoaderTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    @Test
    public void listOrderHistory() throws Exception {
        Member.login(auth.server, "ann");
        AuthSnapshot snapshot;
        synchronized (AuthSession.lock) {
            snapshot = AuthSession.buildSnapshot();
        }
        OrderInfo month = ServiceRegistry.createMembershipOrder(snapshot, "MONTH", 3, UUID.randomUUID().toString().replace("-", ""));
        ServiceRegistry.createMembershipOrder(snapshot, "YEAR", 3, UUID.randomUUID().toString().replace("-", ""));
        auth.server.billing.markPaid(month.orderNo);

        List<OrderInfo> orders = ((ItemList) new OrderHistoryLoader().fetchOrders(snapshot)).items;
        assertEquals(2, orders.size());
        assertEquals("YEAR", orders.get(0).planCode);
        assertEquals(1, orders.get(0).paymentStatus);
        assertEquals(month.orderNo, orders.get(1).orderNo);
        assertEquals(2, orders.get(1).paymentStatus);
        assertEquals(3, orders.get(1).fulfillmentStatus);
        // A page from a cursor, one order long.
        orders = ((ItemList) new OrderHistoryLoader("1", 1).fetchOrders(snapshot)).items;
        assertEquals(1, orders.size());
        assertEquals(month.orderNo, orders.get(0).orderNo);
    }
}
