/*
 * Runs the membership purchase flow in an AlertDialog built in code. Showing the dialog calls
 * start, which either resumes the stored order or fetches the plan catalog off the UI thread.
 * Choosing a plan first stores an order record through AuthSession, and resume then runs pollTask.
 * placeOrder places that order, and once it is paid refreshEntitlement clears the record and
 * re-checks the login. Dismissing stops polling, releases the poller and frees the QR bitmap.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.AccountSession;
import app.auth.ApiException;
import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.ErrorCodes;
import app.auth.ItemList;
import app.auth.OrderHistoryLoader;
import app.auth.OrderInfo;
import app.auth.PaymentRefreshCallback;
import app.auth.ServiceRegistry;
import app.auth.Subscription;
import app.auth.TokenLock;
import app.drm.TypedCallback;
import app.login.listener.LoginFinishListener;
import app.ui.DispatchHandler;
import auth.PlanCatalog;
import widget.DialogBuilder;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import java.util.UUID;

/**
 * Membership purchase: lists the plans, records a pending order, shows its Alipay QR code and polls
 * it (DispatchHandler kind 21) until the server credits it, then refreshes the account. Its history
 * button lists the account's orders.
 */
public final class PaymentDialog {
    // Payment states as AccessReasonParser.parsePaymentStatus numbers them.
    static final String[] PAYMENT_STATES = {"", "待支付", "已支付", "已关闭", "支付失败", "退款中", "已退款", "未知"};
    public final LoginActivity activity;
    public final LoginFinishListener callback;
    public final AlertDialog hostDialog;
    /**
     * Released in loadPlans and stop. pollTask is removed from App in the same places, so no poll
     * survives a plan reload or a dismissal.
     */
    public final TokenLock poller = new TokenLock();
    public final PaymentPollTask pollTask = new PaymentPollTask(this);
    public final LinearLayout root;
    public final LinearLayout planList;
    public final ProgressBar loadingView;
    public final TextView statusText;
    public final TextView errorText;
    public final TextView scanHint;
    public final ImageView qrImage;
    public final Button actionButton;
    public final Button historyButton;
    /**
     * The order being shown; loadPlans clears it.
     */
    public OrderInfo order;
    /**
     * Bitmap currently in qrImage; recycleQr frees it.
     */
    public Bitmap qrBitmap;
    /**
     * Once set, further refreshEntitlement calls return at once, so a paid order starts only one
     * account refresh.
     */
    public boolean refreshing;

    public PaymentDialog(LoginActivity activity, LoginFinishListener callback) {
        this.activity = activity;
        this.callback = callback;
        // dp reads activity, so activity must be assigned before the first dp call. 20 dp is 40 px
        // at density 2.0.
        int pad = dp(20);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        loadingView = new ProgressBar(activity);
        statusText = new TextView(activity);
        errorText = new TextView(activity);
        planList = new LinearLayout(activity);
        planList.setOrientation(LinearLayout.VERTICAL);
        qrImage = new ImageView(activity);
        scanHint = new TextView(activity);
        scanHint.setText("请用另一台手机的支付宝扫码，或截图后在支付宝中识别");
        actionButton = new Button(activity);
        historyButton = new Button(activity);
        historyButton.setText("订单记录");
        historyButton.setOnClickListener(view -> showHistory());
        root.addView(loadingView);
        root.addView(statusText);
        root.addView(errorText);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so plan buttons span the full width.
        root.addView(planList, new LinearLayout.LayoutParams(-1, -2));
        root.addView(qrImage, new LinearLayout.LayoutParams(dp(240), dp(240)));
        root.addView(scanHint);
        root.addView(actionButton);
        root.addView(historyButton);
        // The whole column scrolls, so the QR code and buttons stay reachable on short screens.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);
        hostDialog = new DialogBuilder(activity).setTitle("开通会员").setView(scroll).setCancelButton(null).create();
        // The flow starts when the dialog is shown and stops on any dismissal, so its lifetime
        // follows the dialog's.
        hostDialog.setOnShowListener(dialog -> start());
        hostDialog.setOnDismissListener(dialog -> stop());
    }

    public boolean isShowing() {
        // Also false once the activity is finishing or destroyed, so late background results are
        // not applied to a dead activity's views.
        return hostDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A pending order of this account is resumed; otherwise the plans are offered. */
    public void start() {
        if (AuthSession.getPendingOrder().isIncomplete()) loadPlans();
        else resume();
    }

    /** Polls the pending order now (or places it, if it has no order number yet). */
    public void resume() {
        // Any scheduled poll is removed first, so running one now does not leave a second round
        // queued.
        App.removeCallbacks(pollTask);
        planList.setVisibility(View.GONE);
        pollTask.run();
    }

    public void loadPlans() {
        App.removeCallbacks(pollTask);
        poller.release();
        order = null;
        recycleQr();
        qrImage.setVisibility(View.GONE);
        scanHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        planList.removeAllViews();
        statusText.setText("正在加载会员套餐…");
        // Hides the error line and shows the spinner while the catalog loads.
        showError(null, true);
        AuthSnapshot snapshot = snapshot();
        // snapshot has already shown its error when it returns null.
        if (snapshot == null) return;
        App.execute(() -> {
            try {
                // TypedCallback kind 14 fetches the catalog on a worker thread. LinkageError is
                // caught too, so a class that fails to link becomes an error message instead of a
                // crash.
                PlanCatalog catalog = (PlanCatalog) new TypedCallback(14).fetchOrders(snapshot);
                // Results go back through App.post because views may only be touched on the UI
                // thread.
                App.post(() -> showPlans(catalog));
            } catch (Exception | LinkageError e) {
                String message = AuthSession.requestErrorMessage(e);
                App.post(() -> failPlans(message));
            }
        });
    }

    private void showPlans(PlanCatalog catalog) {
        if (!isShowing()) return;
        // Sales off, provider off or no plans all end in the same not-open message instead of an
        // empty list.
        if (!catalog.salesEnabled || !catalog.providerEnabled || catalog.plans.isEmpty()) {
            failPlans("暂未开放会员购买");
            return;
        }
        showError(null, false);
        statusText.setText("请选择会员套餐");
        planList.setVisibility(View.VISIBLE);
        for (Object item : catalog.plans) {
            Subscription plan = (Subscription) item;
            Button button = new Button(activity);
            button.setText(plan.description + "  " + plan.durationDays + "天  " + plan.getPriceLabel());
            button.setOnClickListener(view -> choosePlan(plan));
            planList.addView(button, new LinearLayout.LayoutParams(-1, -2));
        }
        // The first plan takes focus so a remote can pick at once.
        if (planList.getChildCount() > 0) planList.getChildAt(0).requestFocus();
        refreshLayout();
    }

    private void failPlans(String message) {
        if (!isShowing()) return;
        statusText.setText("");
        showError(message, false);
        // Kind 6 reloads the plans.
        showRetry(this, "重新加载套餐", new PaymentClickAction(this, 6));
    }

    /** Records the order for the plan before it is placed, so a lost answer can be resumed. */
    public void choosePlan(Subscription plan) {
        AuthSnapshot snapshot = snapshot();
        if (snapshot == null) return;
        // Creation time is in epoch seconds (5 250 ms becomes 5 s). The client request id is a
        // random UUID without dashes, 32 hex characters.
        AccountSession record = new AccountSession(System.currentTimeMillis() / 1000L, snapshot.authority, snapshot.digest, plan.name,
                UUID.randomUUID().toString().replace("-", ""), "", snapshot.userId, plan.maxPurchases);
        // The stored record is replaced only when it is not this account's unfinished order (another account's, or unreadable).
        String stored = AuthSession.getPendingOrder().isIncomplete() ? app.auth.AccountStore.pendingOrder() : "";
        // updatePendingOrder gets the expected stored text and the new record. On false, no order
        // is placed, and kind 5 offers to resume or refresh instead.
        if (!AuthSession.updatePendingOrder(snapshot, stored, record.toOrderJson())) {
            showError("已有未完成的会员订单", false);
            showRetry(this, "恢复/刷新订单", new PaymentClickAction(this, 5));
            return;
        }
        statusText.setText("正在创建订单…");
        // The record is stored by now, so pollTask finds it and places the order.
        resume();
    }

    /** Background: places the recorded order (the server dedupes by client request id) and keeps its number. */
    public static void placeOrder(AuthSnapshot snapshot, AccountSession record, DispatchHandler handler) {
        try {
            OrderInfo created = ServiceRegistry.createMembershipOrder(snapshot, record.deviceToken, record.state, record.authority);
            // The record is swapped for one carrying the new order number only while the stored
            // text still equals the one just placed. Otherwise the SecurityException turns the
            // change into an error.
            if (!AuthSession.updatePendingOrder(snapshot, record.toOrderJson(), record.withLogoutId(created.orderNo).toOrderJson())) {
                throw new SecurityException("账号或设备绑定已切换");
            }
            // Both outcomes are posted, so the handler runs on the UI thread.
            App.post(() -> handler.onSuccess(created));
        } catch (Exception | LinkageError e) {
            // A definitive refusal of the plan (ErrorCodes) drops the record, so the plans are offered again.
            if (e instanceof ApiException && ErrorCodes.isBlockedError(1, (ApiException) e)) AuthSession.clearPendingOrderFor(record, snapshot);
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> handler.onError(message));
        }
    }

    /** Paid: the account is re-read and the answer goes to DispatchHandler's default role. */
    public void refreshEntitlement(OrderInfo order) {
        if (refreshing) return;
        refreshing = true;
        // Credited orders are done: the pending record is dropped so a new purchase can start.
        DispatchHandler handler = new DispatchHandler(order, this, 22);
        AuthSnapshot snapshot = AuthSession.snapshotOrNull(handler);
        if (snapshot == null) return;
        // Only a record whose order number matches this order is cleared.
        AuthSession.clearPendingOrderIfMatch(snapshot, order.orderNo);
        loadingView.setVisibility(View.VISIBLE);
        // The snapshot's session, user and authority travel with the check; its answer reaches the
        // kind 22 handler.
        AuthSession.checkLoginAsync(new PaymentRefreshCallback(snapshot.sessionId, snapshot.userId, snapshot.authority, handler, ""));
    }

    /** The account's orders, newest first, in a dialog of their own; a page is fetched off the UI thread. */
    public void showHistory() {
        AuthSnapshot snapshot = snapshot();
        if (snapshot == null) return;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(dp(20), dp(10), dp(20), dp(10));
        TextView status = new TextView(activity);
        Button more = new Button(activity);
        more.setText("加载更多订单");
        list.addView(status);
        list.addView(more);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        AlertDialog history = new DialogBuilder(activity).setTitle("订单记录").setView(scroll).setCancelButton(null).create();
        history.show();
        // An empty cursor asks for the first page.
        loadOrders(snapshot, history, list, status, more, "");
    }

    // The page at cursor ("" is the first) goes above the status line; the more button asks for the next page.
    private void loadOrders(AuthSnapshot snapshot, AlertDialog history, LinearLayout list, TextView status, Button more, String cursor) {
        status.setText("正在加载订单记录…");
        // More is hidden while a page loads, so it cannot request the same page twice.
        more.setVisibility(View.GONE);
        App.execute(() -> {
            try {
                // Fetches up to 10 orders starting at cursor.
                ItemList page = (ItemList) new OrderHistoryLoader(cursor, 10).fetchOrders(snapshot);
                App.post(() -> {
                    // A page that arrives after the history dialog closed is dropped.
                    if (!history.isShowing()) return;
                    for (Object item : page.items) {
                        OrderInfo order = (OrderInfo) item;
                        TextView row = new TextView(activity);
                        row.setText(order.orderNo + "  " + order.planCode + "  " + PAYMENT_STATES[order.paymentStatus]);
                        // Status and More always stay the last two children, so each row goes just
                        // before them. With 3 rows already, the count is 5 and the new row goes in
                        // at index 3.
                        list.addView(row, list.getChildCount() - 2);
                    }
                    // Only Status and More left means the account has no orders.
                    status.setText(list.getChildCount() == 2 ? "暂无订单" : "");
                    // An empty nextCursor marks the last page.
                    more.setVisibility(page.nextCursor.isEmpty() ? View.GONE : View.VISIBLE);
                    // The listener is replaced with each page so it always carries the latest
                    // cursor.
                    more.setOnClickListener(view -> loadOrders(snapshot, history, list, status, more, page.nextCursor));
                });
            } catch (Exception | LinkageError e) {
                String message = AuthSession.requestErrorMessage(e);
                // The error shows in the status line, and More stays hidden.
                App.post(() -> status.setText(message));
            }
        });
    }

    public AuthSnapshot snapshot() {
        try {
            // Built under AuthSession.lock so its fields come from one consistent state.
            synchronized (AuthSession.lock) {
                return AuthSession.buildSnapshot();
            }
        } catch (RuntimeException e) {
            statusText.setText("");
            // The failure is shown in the dialog and null is returned; every caller here stops on
            // null.
            showError(AuthSession.requestErrorMessage(e), false);
            return null;
        }
    }

    /** An error line (null hides it); loading shows the spinner. */
    public void showError(String message, boolean loading) {
        errorText.setText(message);
        // A null message hides the line.
        errorText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public static void showRetry(PaymentDialog dialog, String label, View.OnClickListener action) {
        dialog.actionButton.setText(label);
        dialog.actionButton.setOnClickListener(action);
        dialog.actionButton.setVisibility(View.VISIBLE);
        dialog.actionButton.setEnabled(true);
        // The button takes focus so a remote can press it at once.
        dialog.actionButton.requestFocus();
        dialog.refreshLayout();
    }

    public void recycleQr() {
        if (qrBitmap == null) return;
        // The view drops the bitmap before it is recycled, since drawing a recycled bitmap throws.
        qrImage.setImageBitmap(null);
        qrBitmap.recycle();
        qrBitmap = null;
    }

    public boolean isTvMode() {
        // Masks out the type bits of uiMode, so night-mode bits do not affect the television
        // check.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public void refreshLayout() {
        // Asks for a new measure after visibility or content changes, so the scroll view fits the
        // new content.
        root.requestLayout();
    }

    private void stop() {
        // Stops polling and frees the QR, the same reset loadPlans starts with, but leaves the
        // other views as they are.
        App.removeCallbacks(pollTask);
        poller.release();
        recycleQr();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 20 dp at density 1.5 is 30 px.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
