/*
 * Builds a redeem-code dialog in code for a HostActivity. A vertical layout holds a title, a tip,
 * a single-line code field and confirm and cancel buttons, with up and down focus linked in a
 * loop. Show, dismiss and click handling go to separate listener classes, while setLoading and
 * showSuccess move the views between idle, busy and redeemed states. A lifecycle observer closes
 * the dialog when the activity is destroyed, and isActive combines the dialog's flags with the
 * dialog's and activity's state.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.DialogBuilder;
import androidx.appcompat.app.AlertDialog;
import compat.HostActivity;
import platform.Api26Helper;
import app.login.listener.LoginDismissListener;
import app.login.listener.LoginFinishListener;

public final class RedeemDialog {
    public final HostActivity activity;
    public final LoginFinishListener model;
    public final androidx.lifecycle.LifecycleEventObserver lifecycleObserver;
    public final AlertDialog dialog;

    public final EditText codeInput;

    public final TextView tipView;
    public final TextView confirmView;
    public final TextView cancelView;
    /**
     * busy mirrors the last setLoading argument. Once showSuccess sets redeemed, it stays true and
     * keeps the code field disabled.
     */
    public boolean busy;
    public boolean redeemed;
    public boolean destroyed;
    /**
     * recording is read by isActive and is set to false when the activity is destroyed.
     */
    public boolean recording;
    public boolean cancelled;

    public RedeemDialog(HostActivity activity, LoginFinishListener model){
        this.activity=activity;this.model=model;
        LinearLayout root=new LinearLayout(activity);
        root.setBackgroundResource(2131231054);root.setOrientation(LinearLayout.VERTICAL);root.setPadding(dp(28),dp(22),dp(28),dp(22));root.setMinimumWidth(dp(360));
        TextView title=text(22,"充值卡兑换",true);title.setTextColor(activity.getResources().getColor(2131099901));root.addView(title,new LinearLayout.LayoutParams(-1,-2));
        tipView=text(14,"输入 30/90/180/365 天充值卡上的卡码（格式 5-5-5-5-6）。兑换后时长叠加到当前登录账号。",false);tipView.setTextColor(activity.getResources().getColor(2131099903));LinearLayout.LayoutParams tipLp=new LinearLayout.LayoutParams(-1,-2);tipLp.topMargin=dp(10);root.addView(tipView,tipLp);
        // Saving and freezing are off, so a typed code is not restored when views are recreated.
        // Input is one line of at most 30 characters, without suggestions or personalized IME
        // learning.
        codeInput=new EditText(activity);codeInput.setId(View.generateViewId());codeInput.setHint("请输入充值卡码");codeInput.setSingleLine(true);codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});codeInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);codeInput.setSaveEnabled(false);codeInput.setFreezesText(false);codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING|EditorInfo.IME_ACTION_DONE);codeInput.setPrivateImeOptions("com.google.android.inputmethod.latin.noMicrophoneKey;disablePersonalizedLearning=true");if(Build.VERSION.SDK_INT>=26) Api26Helper.configure(codeInput);codeInput.setTextColor(activity.getResources().getColorStateList(2131100683));codeInput.setHintTextColor(activity.getResources().getColorStateList(2131100683));codeInput.setBackgroundResource(2131231142);codeInput.setPadding(dp(14),0,dp(14),0);LinearLayout.LayoutParams inputLp=new LinearLayout.LayoutParams(-1,dp(52));inputLp.topMargin=dp(14);root.addView(codeInput,inputLp);
        // Moving down goes input, confirm, cancel and back to input, and moving up runs the
        // reverse, so directional focus wraps. This relies on the ids that button() and
        // generateViewId assign.
        confirmView=button("立即兑换");cancelView=button("取消");codeInput.setNextFocusUpId(cancelView.getId());codeInput.setNextFocusDownId(confirmView.getId());confirmView.setNextFocusUpId(codeInput.getId());confirmView.setNextFocusDownId(cancelView.getId());cancelView.setNextFocusUpId(confirmView.getId());cancelView.setNextFocusDownId(codeInput.getId());
        LinearLayout.LayoutParams confirmLp=new LinearLayout.LayoutParams(-1,-2);confirmLp.topMargin=dp(12);root.addView(confirmView,confirmLp);LinearLayout.LayoutParams cancelLp=new LinearLayout.LayoutParams(-1,-2);cancelLp.topMargin=dp(8);root.addView(cancelView,cancelLp);
        dialog = new DialogBuilder(activity).setView(root).create();
        lifecycleObserver = new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                // On destroy the flags change before dismiss, so isActive already reports false,
                // and the observer removes itself from the activity's registry.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    destroyed = true;
                    recording = false; dialog.dismiss();
                    activity.lifecycleRegistry.removeObserver(this);
                }
            }
        };activity.lifecycleRegistry.addObserver(lifecycleObserver);
        // Touches outside the dialog do not close it, but setLoading keeps it cancelable by the
        // back key in every state.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(this, 0));
        dialog.setOnDismissListener(new LoginDismissListener(this, activity, 2));
        confirmView.setOnClickListener(new RedeemClickListener(this,0));cancelView.setOnClickListener(new RedeemClickListener(this,1));
    }
    // True while the dialog is on screen and its activity is still alive.
    public static boolean isActive(RedeemDialog redeemDialog){
        // All checks must hold: recording is true, destroyed is false, the dialog is showing, and
        // the host is neither finishing nor destroyed.
        if(redeemDialog.recording&&!redeemDialog.destroyed&&redeemDialog.dialog.isShowing()){
            Activity host=redeemDialog.activity;
            if(!host.isFinishing()&&!host.isDestroyed()) return true;
        }
        return false;
    }
    public final TextView button(String text){
        // Each button gets a generated id before the constructor links focus through getId. It is
        // also focusable in touch mode, so it can hold focus.
        TextView view=text(16,text,true);view.setId(View.generateViewId());view.setGravity(Gravity.CENTER);view.setMinHeight(dp(48));view.setBackgroundResource(2131231142);view.setTextColor(activity.getResources().getColorStateList(2131100683));view.setClickable(true);view.setFocusable(true);view.setFocusableInTouchMode(true);return view;
    }
    public final TextView text(int size,String value,boolean bold){
        TextView view=new TextView(activity);view.setText(value);view.setTextColor(Color.WHITE);view.setTextSize(size);if(bold)view.setTypeface(view.getTypeface(),Typeface.BOLD);return view;
    }
    /**
     * Multiplies value by the screen density and rounds; for example, at density 1.5, dp(22) is 33
     * pixels and dp(52) is 78.
     */
    public final int dp(int value){return Math.round(value*activity.getResources().getDisplayMetrics().density);}
    public final void setLoading(boolean loading){
        busy=loading;
        // The code field is enabled only when idle and not yet redeemed, confirm depends on
        // loading alone, and cancel stays enabled in every state.
        boolean enabled=!loading&&!redeemed;
        codeInput.setEnabled(enabled);
        confirmView.setEnabled(!loading);
        cancelView.setEnabled(true);
        dialog.setCancelable(true);
        // Confirm is disabled while loading, so focus moves to cancel.
        if(loading) cancelView.requestFocus();
    }
    public final void showSuccess(){
        // redeemed is set before setLoading(false), so the field stays disabled; with redeemed
        // still false, that call would enable it again.
        redeemed=true;
        codeInput.setText("");
        codeInput.setEnabled(false);
        codeInput.setVisibility(View.GONE);
        // The field is cleared and hidden and both texts switch to post-redeem wording, while
        // confirm keeps the same click listener.
        tipView.setText("充值卡已成功入账，当前只需重试刷新账号与播放权益，请勿再次兑换。");
        confirmView.setText("重试刷新权益");
        setLoading(false);
        confirmView.requestFocus();
    }

}
