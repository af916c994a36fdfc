// Stand-in for the billing side of the membership server: plans, orders that stay unpaid and cards that stay unknown unless a test calls markPaid / addCard.
package authserver;

import authserver.AuthServer.Account;
import authserver.AuthServer.Call;
import authserver.AuthServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Billing {
    // code, name, days, price in fen; every plan is at version PLAN_VERSION.
    static final Object[][] PLANS = {{"MONTH", "月度会员", 30, 1500}, {"YEAR", "年度会员", 365, 12800}};
    static final int PLAN_VERSION = 3;
    final AuthServer s;
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, Integer> owners = new HashMap<>();
    final Map<String, Integer> cards = new HashMap<>();
    final Map<String, JSONObject> redeemed = new HashMap<>();
    boolean loseAnswer;

    Billing(AuthServer s) {
        this.s = s;
    }

    static Billing register(AuthServer s) {
        Billing b = new Billing(s);
        s.route("/membership_plans", b::plans);
        s.route("/membership_order_create", b::create);
        s.route("/membership_order_status", c -> new JSONObject().put("order", b.order(c.boundUser(), c.field("order_no"))));
        s.route("/membership_order_history", b::history);
        s.route("/membership_card_redeem", b::redeem);
        return b;
    }

    /** The test's word that the order was paid: it is credited to its account at once. */
    public void markPaid(String orderNo) throws JSONException {
        synchronized (s) {
            JSONObject order = orders.get(orderNo);
            order.put("payment_state", "PAID").put("fulfillment_state", "FULFILLED").put("qr_payload", "");
            credit(s.accounts.get(owners.get(orderNo)), order.getInt("duration_days"));
        }
    }

    /** The test's word on an order's payment and fulfilment states, as the provider reports them; nothing is credited. */
    public void setStates(String orderNo, String payment, String fulfilment) throws JSONException {
        synchronized (s) {
            orders.get(orderNo).put("payment_state", payment).put("fulfillment_state", fulfilment);
        }
    }

    /** Makes a card code valid for one redemption of the given days. */
    public void addCard(String code, int days) {
        synchronized (s) {
            cards.put(code, days);
        }
    }

    /** The next order is placed (or card credited) but its answer is lost on the way (a gateway error), as a dropped connection would. */
    public void loseNextAnswer() {
        synchronized (s) {
            loseAnswer = true;
        }
    }

    JSONObject plans(Call c) throws Refusal, JSONException {
        c.boundUser();
        JSONArray plans = new JSONArray();
        for (Object[] p : PLANS) {
            plans.put(new JSONObject().put("code", p[0]).put("name", p[1]).put("duration_days", p[2]).put("price_minor", p[3])
                    .put("currency", "CNY").put("version", PLAN_VERSION).put("enabled", true));
        }
        boolean pay = s.system.optBoolean("payment_enabled");
        return new JSONObject().put("plans", plans).put("sales_enabled", pay).put("provider_enabled", pay)
                .put("card_redeem_enabled", s.system.optBoolean("card_redeem_enabled"));
    }

    // One order per client_request_id: the same request again gets the same order.
    JSONObject create(Call c) throws Refusal, JSONException {
        Account user = c.boundUser();
        if (!s.system.optBoolean("payment_enabled")) throw new Refusal(409, "PAYMENT_MODE_FREE", "当前为免费模式，无需充值");
        String requestId = c.field("client_request_id");
        if (!requestId.matches("[0-9a-f]{32}")) throw new Refusal(400, "CLIENT_REQUEST_ID_INVALID", "订单请求标识无效");
        for (JSONObject order : orders.values()) {
            if (requestId.equals(order.getString("client_request_id")) && owners.get(order.getString("order_no")) == user.id) {
                return new JSONObject().put("order", order);
            }
        }
        Object[] plan = null;
        for (Object[] p : PLANS) if (p[0].equals(c.field("plan_code"))) plan = p;
        if (plan == null) throw new Refusal(400, "PLAN_INVALID", "会员套餐不存在");
        if (!String.valueOf(PLAN_VERSION).equals(c.field("plan_version"))) throw new Refusal(409, "PLAN_VERSION_STALE", "会员套餐已更新，请重新选择");
        String no = "MO" + UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.ROOT);
        JSONObject order = new JSONObject().put("order_no", no).put("payment_state", "PENDING").put("fulfillment_state", "PENDING")
                .put("poll_after_seconds", 2).put("plan_code", plan[0]).put("plan_name", plan[1]).put("duration_days", plan[2])
                .put("amount_minor", plan[3]).put("currency", "CNY").put("plan_version", PLAN_VERSION).put("client_request_id", requestId)
                .put("qr_payload", "https://qr.alipay.com/bax" + no.toLowerCase(Locale.ROOT)).put("expires_at", System.currentTimeMillis() / 1000L + 900);
        orders.put(no, order);
        owners.put(no, user.id);
        lost();
        return new JSONObject().put("order", order);
    }

    JSONObject order(Account user, String no) throws Refusal {
        JSONObject order = orders.get(no);
        if (order == null || owners.get(no) != user.id) throw new Refusal(404, "ORDER_NOT_FOUND", "订单不存在");
        return order;
    }

    // Newest first; the cursor is the index of the next page.
    JSONObject history(Call c) throws Refusal, JSONException {
        Account user = c.boundUser();
        ArrayList<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders.values()) if (owners.get(order.getString("order_no")) == user.id) mine.add(0, order);
        int from, limit;
        try {
            from = c.field("cursor").isEmpty() ? 0 : Integer.parseInt(c.field("cursor"));
            limit = Integer.parseInt(c.field("limit"));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "CURSOR_INVALID", "分页参数无效");
        }
        if (from < 0 || limit < 1 || limit > 50) throw new Refusal(400, "CURSOR_INVALID", "分页参数无效");
        int end = Math.min(mine.size(), from + limit);
        return new JSONObject().put("orders", new JSONArray(mine.subList(Math.min(from, end), end)))
                .put("next_cursor", end < mine.size() ? String.valueOf(end) : "");
    }

    // A card is good once; the same request again (a lost answer) gets the same result.
    JSONObject redeem(Call c) throws Refusal, JSONException {
        Account user = c.boundUser();
        if (!s.system.optBoolean("card_redeem_enabled")) throw new Refusal(403, "CARD_REDEEM_UNAVAILABLE", "充值卡兑换暂未开放");
        String code = c.field("card_code"), requestId = c.field("client_request_id");
        if (!requestId.matches("[0-9a-f]{32}")) throw new Refusal(400, "CLIENT_REQUEST_ID_INVALID", "兑换请求标识无效");
        String key = user.id + ":" + requestId + ":" + code;
        if (redeemed.containsKey(key)) return redeemed.get(key);
        if (!code.matches("[A-HJ-NP-Z2-9]{26}")) throw new Refusal(400, "CARD_INVALID", "充值卡无效");
        for (String done : redeemed.keySet()) if (done.endsWith(":" + code)) throw new Refusal(409, "CARD_ALREADY_REDEEMED", "充值卡已被使用");
        Integer days = cards.remove(code);
        if (days == null) throw new Refusal(404, "CARD_INVALID", "充值卡无效");
        credit(user, days);
        JSONObject answer = new JSONObject()
                .put("redemption", new JSONObject().put("card_tail", code.substring(22)).put("duration_days", days)
                        .put("fulfilled_at", System.currentTimeMillis() / 1000L).put("client_request_id", requestId))
                .put("entitlement", new JSONObject().put("active", true).put("group_id", "vip").put("expires_at", user.endTime)
                        .put("expire_text", user.expireText).put("permanent", false));
        redeemed.put(key, answer);
        lost();
        return answer;
    }

    void lost() throws Refusal {
        if (!loseAnswer) return;
        loseAnswer = false;
        throw new Refusal(502, "GATEWAY_TIMEOUT", "网关超时");
    }

    static void credit(Account user, int days) {
        user.endTime = Math.max(System.currentTimeMillis() / 1000L, user.endTime) + days * 86400L;
        user.expireText = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(user.endTime * 1000L));
        user.vip = true;
        user.canPlay = true;
    }
}
