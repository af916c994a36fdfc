package com.tornerix.android.tv.ui.dialog;

import android.view.View;

/** Payment dialog button: kind 5 resumes/refreshes the pending order, 6 offers the plans again. */
public final class PaymentClickAction implements View.OnClickListener {
    public final PaymentDialog dialog;
    public final int kind;

    public PaymentClickAction(PaymentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) dialog.resume();
        else dialog.loadPlans();
    }
}
