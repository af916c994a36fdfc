package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import app.ui.DispatchHandler;

/** Retry after a failed order request: kind 0 reloads the plans, 1 resumes the pending order. */
public final class PaymentRetryAction implements View.OnClickListener {
    public final DispatchHandler handler;
    public final int kind;

    public PaymentRetryAction(DispatchHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PaymentDialog dialog = (PaymentDialog) handler.target;
        if (kind == 0) dialog.loadPlans();
        else dialog.resume();
    }
}
