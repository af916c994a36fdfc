/*
 * An immutable payment order read from a server response. fromJson unwraps the response data,
 * steps into a nested order object when there is one, and maps the payment and fulfillment state
 * names to numeric statuses, falling back to fixed values when parsing throws. isActive reports
 * whether either status is in an accepted set.
 */
package app.auth;

import app.drm.AccessReasonParser;

import org.json.JSONObject;

public final class OrderInfo {

    public final String orderNo;
    public final int paymentStatus;
    public final int fulfillmentStatus;
    public final String qrPayload;
    public final long expiresAt;
    public final int pollAfterSeconds;
    public final String planCode;
    public final int planVersion;
    public final String clientRequestId;

    public OrderInfo(String orderNo,
                     int paymentStatus,
                     int fulfillmentStatus,
                     String qrPayload,
                     long expiresAt,
                     int pollAfterSeconds,
                     String planCode,
                     int planVersion,
                     String clientRequestId) {
        // Null strings become empty so callers can compare without null checks.
        this.orderNo = orderNo == null ? "" : orderNo;
        this.paymentStatus = paymentStatus;
        this.fulfillmentStatus = fulfillmentStatus;
        this.qrPayload = qrPayload == null ? "" : qrPayload;
        this.expiresAt = expiresAt;
        // The poll interval is clamped to 2..30 seconds: 0 becomes 2 and 120 becomes 30.
        this.pollAfterSeconds = Math.max(2, Math.min(30, pollAfterSeconds));
        this.planCode = planCode == null ? "" : planCode;
        this.planVersion = planVersion;
        this.clientRequestId = clientRequestId == null ? "" : clientRequestId;
    }

    public static OrderInfo fromJson(JSONObject object) {
        JSONObject data = AuthSession.unwrapData(object);
        JSONObject nestedOrder = data.optJSONObject("order");
        // The order may sit directly in the data or under an order key; both shapes are read.
        if (nestedOrder != null) data = nestedOrder;
        String orderNo = data.optString("order_no");
        String paymentName = data.optString("payment_state");
        int paymentStatus;
        try {
            paymentStatus = AccessReasonParser.parsePaymentStatus(paymentName);
        } catch (Exception ignored) {
            // Any parse failure falls back to payment status 7.
            paymentStatus = 7;
        }
        String fulfillmentName = data.optString("fulfillment_state");
        int fulfillmentStatus;
        try {
            fulfillmentStatus = AccessReasonParser.parseFulfillmentStatus(fulfillmentName);
        } catch (Exception ignored) {
            // Any parse failure falls back to fulfillment status 6.
            fulfillmentStatus = 6;
        }
        // A missing poll_after_seconds defaults to 3; other missing strings come back empty and
        // missing numbers as 0.
        return new OrderInfo(
                orderNo,
                paymentStatus,
                fulfillmentStatus,
                data.optString("qr_payload"),
                data.optLong("expires_at"),
                data.optInt("poll_after_seconds", 3),
                data.optString("plan_code"),
                data.optInt("plan_version"),
                data.optString("client_request_id")
        );
    }

    /**
     * Either side is enough: payment status 7 with fulfillment status 5 still counts as active.
     */
    public final boolean isActive() {
        return paymentStatus == 3
                || paymentStatus == 4
                || paymentStatus == 6
                || fulfillmentStatus == 4
                || fulfillmentStatus == 5;
    }
}
