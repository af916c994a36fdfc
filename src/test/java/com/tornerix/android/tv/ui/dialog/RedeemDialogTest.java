/*
 * Robolectric tests of the card-redeem dialog, run against the local auth server that
 * AuthServerRule provides. Each test gets a LoginActivity from Member.login, primes the server's
 * billing with cards, opens the dialog and types codes. It then waits for the toast that answers
 * each code and checks the redemption record that AuthSession keeps between attempts. open has to
 * run before redeem, because redeem looks up the input field and the 立即兑换 button in the dialog
 * that is showing.
 */
package com.tornerix.android.tv.ui.dialog;

import static com.tornerix.android.tv.Member.find;
import static com.tornerix.android.tv.Member.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.auth.AuthSession;

import authserver.AuthServer;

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
        // This waits until both the dialog and its confirm button are up, so that later find calls
        // reach this dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && find("立即兑换") != null);
    }

    static void redeem(String code, String toast) {
        // Clearing toasts first stops a toast from an earlier attempt with the same text from
        // ending this wait.
        ShadowToast.reset();
        input().setText(code);
        find("立即兑换").performClick();
        // The outcome is judged only by the toast, whose text must match exactly.
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redeemCardCode() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann");
        assertEquals(View.VISIBLE, activity.binding.redeemButton.getVisibility());
        // The card is stored bare and upper case, so the codes typed below only match after
        // normalising, as checked in codeIsNormalisedAndChecked.
        auth.server.billing.addCard("ABCDEFGHJKLMNPQRSTUVWXYZ23", 30);
        open(activity);
        // A code the server does not know is refused, and its record ends: another code may follow.
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ99", "充值卡无效");
        assertFalse(AuthSession.getPendingRedemption().isPending());

        // The card is credited but the answer is lost: the record stays, and only the same code may be sent again.
        auth.server.billing.loseNextAnswer();
        // Lower case, spaces and dashes still name the card added above.
        redeem("abcde fghjk-lmnpq-rstuv wxyz23", "网关超时");
        assertTrue(AuthSession.getPendingRedemption().isPending());
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ99", "上一次兑换结果未确认，请重新输入原卡码查询结果");

        // The same code again: the server recognises the request, the account is refreshed and the screen closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ23", "充值卡兑换成功，会员权益已刷新");
        // The dialog was captured before the redeem because it must be closed once the redeem
        // succeeds.
        assertFalse(dialog.isShowing());
        assertTrue(AuthSession.getStoredUser().vip && AuthSession.getStoredUser().canPlay);
        // An empty stored value means the record was cleared after success.
        assertEquals("", app.auth.AccountStore.pendingRedemption());
        // A successful redeem also finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redeemTwoCardsWithoutLoggingOut() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann", false);
        auth.server.billing.addCard("ABCDEFGHJKLMNPQRSTUVWXYZ23", 30);
        open(activity);
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ23", "充值卡兑换成功，会员权益已刷新");
        auth.server.billing.addCard("ZYXWVUTSRQPNMLKJHGFEDCBA98", 90);
        // The dialog closes after each success, so it must be opened again.
        open(activity);
        redeem("ZYXWV-UTSRQ-PNMLK-JHGFE-DCBA98", "充值卡兑换成功，会员权益已刷新");
        // endTime is in seconds; subtracting now in seconds and dividing by 86400 gives days, so
        // 30 + 90 cards give 120.
        assertEquals(120, Math.round((auth.server.account("ann").endTime - System.currentTimeMillis() / 1000.0) / 86400));
        // A card already used stays refused.
        open(activity);
        redeem("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ23", "充值卡已被使用");
    }

    @Test
    public void creditedCardWhoseRefreshFailedBlocksTheNextCode() throws Exception {
        LoginActivity activity = Member.login(auth.server, "ann", false);
        auth.server.billing.addCard("ABCDEFGHJKLMNPQRSTUVWXYZ23", 30);
        auth.server.billing.addCard("ZYXWVUTSRQPNMLKJHGFEDCBA98", 90);
        open(activity);
        // The original handler is kept so it can be put back once the failure has been shown.
        AuthServer.Route status = auth.server.routes.get("/status");
        // Every status refresh now fails with 503, so the card is credited but the account cannot
        // be refreshed.
        auth.server.route("/status", c -> {
            throw new AuthServer.Refusal(503, "SERVICE_UNAVAILABLE", "服务维护中");
        });
        ShadowToast.reset();
        input().setText("ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ23");
        find("立即兑换").performClick();
        // redeem cannot be used here, because only the start of the toast is known; the retry
        // button shows that the dialog has reached the refresh-failed state.
        Wait.until(() -> find("重试刷新权益") != null && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付已完成，会员状态刷新失败"));
        find("取消").performClick();
        // Until a refresh succeeds, no other code is sent.
        auth.server.route("/status", status);
        open(activity);
        // A different card is refused while the credited one still awaits a refresh, and the
        // record stays completed.
        redeem("ZYXWV-UTSRQ-PNMLK-JHGFE-DCBA98", "充值已成功，请只重试刷新权益");
        assertTrue(AuthSession.getPendingRedemption().isCompleted());
    }

    @Test
    public void codeIsNormalisedAndChecked() throws Exception {
        // Tabs, spaces and repeated dashes are dropped, and letters are upper-cased.
        assertEquals("ABCDEFGHJKLMNPQRSTUVWXYZ23", AuthSession.normalizeCode(" abcde-fghjk lmnpq--rstuv\twxyz23 "));
        assertEquals("", AuthSession.normalizeCode(null));
        LoginActivity activity = Member.login(auth.server, "ann");
        open(activity);
        redeem("   ", "请输入充值卡码");
        // 26 symbols of the alphabet without I, O, 0 and 1, else nothing is recorded or sent.
        for (String code : new String[]{"ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ2", "ABCDEFGHJKLMNPQRSTUVWXYZ234", "ABCDE-FGHIK-LMNPQ-RSTUV-WXYZ23",
                "ABCDE-FGHJK-LMNOQ-RSTUV-WXYZ23", "ABCDE-FGHJK-LMNPQ-RSTUV-WXYZ10", "ABCDE_FGHJK_LMNPQ_RSTUV_WXYZ2"}) {
            // The cases are 25 and 27 symbols, an I, an O, a 1 and 0 pair, and underscore
            // separators.
            redeem(code, "请输入有效充值卡码");
        }
        assertEquals("", app.auth.AccountStore.pendingRedemption());
    }
}
