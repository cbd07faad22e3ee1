/*
 * Logs in, reports a role, then pays through the plugin's pay screen or through a web page.
 * Success is read from the JavaBridge log tag, and failure from the onPayFailed script line.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmebex.sdkall.sdk.request.CNPView;
import com.obmebex.sdkall.utils.Sputils;
import com.torvenix.hw.pluginpaysdk.mvp.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay in the plugin and web pay.
 */
public class PayTest extends GameTestBase {
    /**
     * Fields map in order to pay's parameters; the price 6.0 is sent to the server as money "600".
     */
    private static final String PAY = "pay order1 gem1 Gems gem 6.0 s1 Server1 r1 Hero 10 10 0";

    private void loginAndReportRole() throws Exception {
        login("10001");
        game.run("roleDataReport Login r1 Hero 10 0 1700000000 100 s1 Server1 none");
    }

    private boolean paid() {
        // Success is detected by a literal log message under the JavaBridge tag, not by any script
        // line.
        return ShadowLog.getLogsForTag("JavaBridge").stream().anyMatch(log -> log.msg.contains("支付流程完成"));
    }

    @Test
    public void anUnpaidAnswerReachesTheScriptsFailure() throws Exception {
        loginAndReportRole();
        game.run(PAY);
        // Exactly one request carries the price in hundredths: 6.0 becomes "600".
        assertEquals(1, requests("\"money\":\"600\""));
        assertTrue(game.top() instanceof PayActivity);

        // PayActivity.answerPaid is false after the base's reset, so the tap answers unpaid.
        game.run("tap Pay");
        assertEquals("JavaBridge.onPayFailed()", lastScriptLine());
        assertFalse(paid());
    }

    @Test
    public void aPaidAnswerReachesOnPayZero() throws Exception {
        // Set before login; the base's launch sets it back to false for the next test.
        PayActivity.answerPaid = true;
        loginAndReportRole();
        game.run(PAY);
        game.run("tap Pay");

        assertTrue(paid());
        assertFalse(script().contains("JavaBridge.onPayFailed()"));
    }

    @Test
    public void payMistakesAreToasted() throws Exception {
        // No login has happened yet, so pay must only toast.
        game.run("initSdk");
        game.run("roleDataReport Login r1 Hero 10 0 1700000000 100 s1 Server1 none");
        game.run(PAY);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        game.run("showLogin");
        game.run("type 10001");
        game.run("tap Login");
        // The empty quotes give an empty product name; the next pay gives a price of 0.
        game.run("pay order1 gem1 \"\" gem 6.0 s1 Server1 r1 Hero 10 10 0");
        assertEquals("The product name cannot be empty", ShadowToast.getTextOfLatestToast());
        game.run("pay order1 gem1 Gems gem 0 s1 Server1 r1 Hero 10 10 0");
        assertEquals("currency is null", ShadowToast.getTextOfLatestToast());
        // None of the refused pays opened a screen over the game.
        assertEquals(1, game.screens.size());
    }

    @Test
    public void webPayPageStatusDecidesThePay() throws Exception {
        game.server.webPay = true;
        loginAndReportRole();
        game.run(PAY);
        assertTrue(game.top() instanceof CNPView);
        WebView page = (WebView) ((ViewGroup) game.top().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/cnp?orderId=QY1_order1"));
        // The pending order is kept under orderString while the page is open, and removed once the
        // pay succeeds.
        assertTrue(Sputils.contains(game.top(), "orderString"));

        // Status 1 with the matching order id and money counts as paid and returns to the game.
        game.run("page {\"status\":1,\"paySuccessOrderId\":\"QY1_order1\",\"money\":\"600\"}");
        assertTrue(paid());
        assertFalse(Sputils.contains(game.top(), "orderString"));
        assertTrue(game.top() instanceof ActivityPgame);

        game.run(PAY);
        game.run("page {\"status\":0}");
        assertEquals("JavaBridge.onPayFailed()", lastScriptLine());
        // Cleared so the next check sees a new onPayFailed line, not the one just asserted.
        script().clear();

        game.run(PAY);
        // Leaving the page with back also counts as a failed pay.
        game.run("back");
        assertEquals("JavaBridge.onPayFailed()", lastScriptLine());
        assertTrue(game.top() instanceof ActivityPgame);
    }
}
