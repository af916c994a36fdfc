/*
 * Checks how the client validates a membership order answer and how OrderInfo reads one. A helper
 * wraps a well-formed pending order in a server answer and returns the IOException message from
 * ServiceRegistry.checkOrderMatch. Each case changes one field and expects a specific message.
 * Further cases cover poll-interval clamping, which states count as active, and which QR URLs pass
 * the payment-host check.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {
    /**
     * Baseline order that passes every check: pending, a 2 s poll, plan version 3 and request id
     * r1 to match what check passes, and a QR payload.
     */
    static JSONObject order() throws JSONException {
        return new JSONObject().put("order_no", "MO0123456789AB").put("payment_state", "PENDING").put("fulfillment_state", "PENDING")
                .put("poll_after_seconds", 2).put("plan_code", "MONTH").put("plan_name", "月度会员").put("duration_days", 30)
                .put("amount_minor", 1500).put("currency", "CNY").put("plan_version", 3).put("client_request_id", "r1")
                .put("qr_payload", "https://qr.alipay.com/bax1");
    }

    // What ServiceRegistry.checkOrderMatch says of an answer {"code": code, "data": {"order": order}}; null when accepted.
    static String check(int code, JSONObject order, String orderNo, String planCode) throws JSONException {
        try {
            // The 3 and "r1" are the expected plan version and client request id, and they match
            // order().
            ServiceRegistry.checkOrderMatch(new ServiceResult(5, new JSONObject().put("code", code).put("data", new JSONObject().put("order", order)), "", true),
                    true, orderNo, planCode, 3, "r1");
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    @Test
    public void orderValidation() throws Exception {
        // An empty orderNo or planCode is not compared. Codes 0 and 200 both count as success; 500
        // is refused below.
        assertNull(check(0, order(), "", "MONTH"));
        assertNull(check(200, order(), "MO0123456789AB", ""));
        assertEquals("返回状态无效", check(500, order(), "", ""));
        // Each row breaks one field: an order number of the wrong length or with a dash, unknown
        // payment or fulfilment states, and polls of 1 or 31 s, just outside the 2 to 30 s that is
        // accepted.
        for (Object[] bad : new Object[][]{{"order_no", "MO01234567"}, {"order_no", "MO-0123456789"}, {"payment_state", "PAYING"},
                {"payment_state", "UNKNOWN"}, {"fulfillment_state", "DONE"}, {"poll_after_seconds", 1}, {"poll_after_seconds", 31}}) {
            // The row goes into the assertion message, so a failure names the field that slipped
            // through.
            assertEquals(bad[0] + "=" + bad[1], "会员订单返回不完整", check(0, order().put((String) bad[0], bad[1]), "", ""));
        }
        // A missing poll interval is refused the same way as an out-of-range one.
        assertEquals("会员订单返回不完整", check(0, withoutKey("poll_after_seconds"), "", ""));
        assertEquals("会员订单商品信息不完整", check(0, order().put("currency", "USD"), "", ""));
        assertEquals("会员订单商品信息不完整", check(0, order().put("amount_minor", 0), "", ""));
        assertEquals("会员订单商品信息不完整", check(0, order().put("plan_name", ""), "", ""));
        // The answer must echo what was asked.
        assertEquals("会员订单与请求不一致", check(0, order(), "MO0000000000XX", ""));
        assertEquals("会员订单与请求不一致", check(0, order().put("plan_version", 4), "", "MONTH"));
        assertEquals("会员订单与请求不一致", check(0, order().put("client_request_id", "r2"), "", "MONTH"));
        // A pending order needs its payment QR; a paid one does not.
        assertEquals("支付二维码返回为空", check(0, order().put("qr_payload", ""), "", ""));
        assertNull(check(0, order().put("qr_payload", "").put("payment_state", "PAID"), "", ""));

        // The client keeps the poll between 2 and 30 s; CLOSED, FAILED, REFUNDED, fulfilment FAILED/REVOKED end an order.
        assertEquals(2, OrderInfo.fromJson(order().put("poll_after_seconds", 0)).pollAfterSeconds);
        assertEquals(30, OrderInfo.fromJson(order().put("poll_after_seconds", 99)).pollAfterSeconds);
        for (String state : new String[]{"CLOSED", "FAILED", "REFUNDED"}) assertTrue(OrderInfo.fromJson(order().put("payment_state", state)).isActive());
        for (String state : new String[]{"FAILED", "REVOKED"}) assertTrue(OrderInfo.fromJson(order().put("fulfillment_state", state)).isActive());
        // A paid and fulfilled order is the one case here where isActive is false.
        assertFalse(OrderInfo.fromJson(order().put("payment_state", "PAID").put("fulfillment_state", "FULFILLED")).isActive());
    }

    /**
     * Baseline order with one key removed, for cases where an absent field matters rather than a
     * bad value.
     */
    static JSONObject withoutKey(String key) throws JSONException {
        JSONObject order = order();
        order.remove(key);
        return order;
    }

    @Test
    public void qrHostCheck() {
        // Scheme and host are matched case-insensitively, and the explicit default port 443 and a
        // query string are allowed.
        assertTrue(AuthSession.isAlipayQrUrl("https://qr.alipay.com/bax1"));
        assertTrue(AuthSession.isAlipayQrUrl("HTTPS://QR.ALIPAY.COM:443/bax1?t=1"));
        // Refused: null or empty, no scheme, plain http, a host that only starts with or contains
        // the expected name, user info, another port, a fragment, and a space in the path.
        for (String url : new String[]{null, "", "qr.alipay.com/bax1", "http://qr.alipay.com/bax1", "https://qr.alipay.com.evil.example/bax1",
                "https://evil.example/qr.alipay.com", "https://user@qr.alipay.com/bax1", "https://qr.alipay.com:8443/bax1",
                "https://qr.alipay.com/bax1#x", "https://qr.alipay.com/ bax1"}) {
            // The URL is the assertion message, so a failure shows which one passed.
            assertFalse(url, AuthSession.isAlipayQrUrl(url));
        }
    }
}
