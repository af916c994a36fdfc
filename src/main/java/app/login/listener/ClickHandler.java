package app.login.listener;

import android.view.View;

import app.auth.OrderInfo;
import app.ui.DispatchHandler;

import com.tornerix.android.tv.ui.dialog.PaymentDialog;

// Retry button of the payment dialog (kind 16): runs the entitlement refresh for the order again.
public final class ClickHandler implements View.OnClickListener {
    public final DispatchHandler handler;
    public final OrderInfo order;

    public ClickHandler(DispatchHandler handler, OrderInfo order, int kind) {
        this.handler = handler;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        ((PaymentDialog) handler.target).refreshEntitlement(order);
    }
}
