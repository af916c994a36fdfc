package com.tornerix.android.tv.ui.dialog;

import static com.tornerix.android.tv.Member.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.ServiceRegistry;
import app.ui.DispatchHandler;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    // The member button, as far as the plan list of the payment dialog.
    static void openPlans(LoginActivity activity) {
        activity.binding.memberButton.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && find("月度会员") != null);
    }

    @Test
    public void buyMembership() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        openPlans(activity);
        find("月度会员").performClick();
        Wait.until(() -> find("请使用支付宝扫码") != null);
        String orderNo = AuthSession.getPendingOrder().logoutId;
        assertTrue(orderNo.matches("MO[0-9A-F]{20}"));
        // Unpaid: the poll finds the order still pending.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Wait.until(() -> find("请使用支付宝扫码") != null);
        assertFalse(AuthSession.getStoredUser().vip);

        // The dialog is closed and the screen opened again: its unbind button (the same path) resumes this account's
        // pending order instead of offering the plans.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, activity.getIntent()).setup().get();
        again.binding.unbindButton.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && find("请使用支付宝扫码") != null);
        assertNull(find("月度会员"));
        assertEquals(orderNo, AuthSession.getPendingOrder().logoutId);

        auth.server.billing.markPaid(orderNo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Wait.until(() -> !dialog.isShowing());
        assertEquals("会员权益已到账", ShadowToast.getTextOfLatestToast());
        assertTrue(AuthSession.getStoredUser().vip && AuthSession.getStoredUser().canPlay);
        assertEquals("", AuthSession.getPendingOrder().logoutId);
        // The screen was opened for a VIP-only title: it closes once the membership is there.
        assertTrue(again.isFinishing());
    }

    @Test
    public void freeModeAndEntitledAccount() throws Exception {
        // Free mode (the server's payment switch off): nothing is offered.
        LoginActivity home = Member.login(auth.server, "ann", false);
        auth.server.system.put("payment_enabled", false);
        home.binding.memberButton.performClick();
        Wait.until(() -> "当前为免费模式，无需充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("月度会员"));

        // A member opened for a VIP-only title: the screen closes instead of offering plans.
        auth.server.system.put("payment_enabled", true);
        LoginActivity activity = Member.login(auth.server, "bob");
        auth.server.setVip("bob", true);
        activity.binding.memberButton.performClick();
        Wait.until(activity::isFinishing);
        assertNull(find("月度会员"));
    }

    @Test
    public void orderStatesOnThePaymentDialog() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        openPlans(activity);
        // The provider's states of the order, as the dialog's own poll (DispatchHandler 21) shows them; an ended order offers the plans again.
        String[][] states = {{"CLOSED", "PENDING", "订单已关闭或二维码已过期，请重新下单。"}, {"FAILED", "PENDING", "订单处理失败，未发放会员权益。"},
                {"PAID", "FAILED", "订单处理失败，未发放会员权益。"}, {"REFUNDED", "PENDING", "订单已退款/撤销，未发放会员权益。"},
                {"PAID", "REVOKED", "订单已退款/撤销，未发放会员权益。"}, {"PAID", "PROCESSING", "支付已确认，正在发放会员权益。请勿重复支付。"}};
        for (String[] state : states) {
            if (find("重新选择套餐") != null) find("重新选择套餐").performClick();
            Wait.until(() -> find("月度会员") != null);
            find("月度会员").performClick();
            Wait.until(() -> find("请使用支付宝扫码") != null);
            auth.server.billing.setStates(AuthSession.getPendingOrder().logoutId, state[0], state[1]);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Wait.until(() -> find(state[2]) != null);
        }
        // Paid but not yet fulfilled: the poll goes on, and nothing is credited before the server says so.
        assertNull(find("重新选择套餐"));
        assertFalse(AuthSession.getStoredUser().vip);
    }

    @Test
    public void refusedOrLostOrder() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        openPlans(activity);
        // A refusal for good (the server switched payment off meanwhile): the record is dropped, the plans are offered again.
        auth.server.system.put("payment_enabled", false);
        find("月度会员").performClick();
        Wait.until(() -> find("当前为免费模式，无需充值") != null);
        assertTrue(AuthSession.getPendingOrder().isIncomplete());
        auth.server.system.put("payment_enabled", true);
        find("重新加载套餐").performClick();
        Wait.until(() -> find("月度会员") != null);

        // The order is placed but its answer is lost: the record keeps the request id, and resuming gets that same order.
        auth.server.billing.loseNextAnswer();
        find("月度会员").performClick();
        Wait.until(() -> find("网关超时") != null);
        find("恢复/刷新订单").performClick();
        Wait.until(() -> find("请使用支付宝扫码") != null);
        String orderNo = AuthSession.getPendingOrder().logoutId;
        find("订单记录").performClick();
        Wait.until(() -> find(orderNo) != null);
        // That one order, the status line and the hidden more button.
        assertEquals(3, ((ViewGroup) find(orderNo).getParent()).getChildCount());
    }

    @Test
    public void orderHistoryPageByPage() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        AuthSnapshot snapshot;
        synchronized (AuthSession.lock) {
            snapshot = AuthSession.buildSnapshot();
        }
        // Eleven orders, the first one paid later: ten fit on a page.
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            orders.add(ServiceRegistry.createMembershipOrder(snapshot, i == 0 ? "MONTH" : "YEAR", 3, UUID.randomUUID().toString().replace("-", "")).orderNo);
        }
        openPlans(activity);
        auth.server.billing.markPaid(orders.get(0));
        find("订单记录").performClick();
        Wait.until(() -> find("加载更多订单") != null);
        for (int i = 1; i < 11; i++) assertEquals(orders.get(i) + "  YEAR  待支付", find(orders.get(i)).getText().toString());
        assertNull(find(orders.get(0)));
        find("加载更多订单").performClick();
        Wait.until(() -> find(orders.get(0)) != null);
        assertEquals(orders.get(0) + "  MONTH  已支付", find(orders.get(0)).getText().toString());
        assertNull(find("加载更多订单"));
    }

    @Test
    public void pendingOrderIsMatchedToItsAccount() throws Exception {
        openPlans(Member.login(auth.server, "ann"));
        find("月度会员").performClick();
        Wait.until(() -> find("请使用支付宝扫码") != null);
        String annOrder = AuthSession.getPendingOrder().logoutId;
        // Another account on this device is not offered ann's order, and may place its own.
        LoginActivity bob = Member.login(auth.server, "bob");
        assertTrue(AuthSession.getPendingOrder().isIncomplete());
        openPlans(bob);
        find("年度会员").performClick();
        Wait.until(() -> find("请使用支付宝扫码") != null);
        assertFalse(AuthSession.getPendingOrder().logoutId.isEmpty());
        assertFalse(annOrder.equals(AuthSession.getPendingOrder().logoutId));
    }
}
