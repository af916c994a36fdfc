package com.tornerix.android.tv.ui.dialog;

import static com.tornerix.android.tv.Member.find;
import static com.tornerix.android.tv.Member.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.auth.AuthSession;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemDialogTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    static void open(LoginActivity activity) {
        activity.binding.redeemButton.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && find("立即兑换") != null);
    }

    static void redeem(String code, String toast) {
        ShadowToast.reset();
        input().setText(code);
        find("立即兑换").performClick();
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redeemCardCode() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        assertEquals(View.VISIBLE, activity.binding.redeemButton.getVisibility());
        auth.server.billing.addCard("ABCDEFGHJKLMNPQRSTUVWXYZ23", 30);
        open(activity);
        // A code the server does not know is refused, and its record ends: another code may follow.
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ99", "充值卡无效");
        assertFalse(AuthSession.getPendingRedemption().isPending());

        // The card is credited but the answer is lost: the record stays, and only the same code may be sent again.
        auth.server.billing.loseNextAnswer();
        redeem("abcde fghjk-lmnpq-rstuv wxyz23", "网关超时");
        assertTrue(AuthSession.getPendingRedemption().isPending());
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ99", "上一次兑换结果未确认，请重新输入原卡码查询结果");

        // The same code again: the server recognises the request, the account is refreshed and the screen closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ23", "充值卡兑换成功，会员权益已刷新");
        assertFalse(dialog.isShowing());
        assertTrue(AuthSession.getStoredUser().vip && AuthSession.getStoredUser().canPlay);
        assertTrue(AuthSession.getPendingRedemption().isCompleted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeIsNormalisedAndChecked() throws Exception {
        assertEquals("ABCDEFGHJKLMNPQRSTUVWXYZ23", AuthSession.normalizeCode(" abcde-fghjk lmnpq--rstuv\twxyz23 "));
        assertEquals("", AuthSession.normalizeCode(null));
        LoginActivity activity = Member.login(auth.server, "ann");
        open(activity);
        redeem("   ", "请输入充值卡码");
        // 26 symbols of the alphabet without I, O, 0 and 1, else nothing is recorded or sent.
        for (String code : new String[]{"ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ2", "ABCDEFGHJKLMNPQRSTUVWXYZ234", "ABCDE-FGHIK-LMNPQ-RSTUV-WXYZ23",
                "ABCDE-FGHJK-LMNOQ-RSTUV-WXYZ23", "ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ10", "ABCDE_FGHJK_LMNPQ_RSTUV_WXYZ2"}) {
            redeem(code, "请输入有效充值卡码");
        }
        assertEquals("", com.bumptech.glide.c_2.Q());
    }
}
