/*
 * Drives the presenter's refund flow against stored answers for the token and refund APIs, and
 * records as a string which screen callbacks it fires. Each test starts the flow for card 8800123
 * and waits for the first callback. It then checks the callback order and which requests went out
 * with which params. Whether the identity check passes is set beforehand through
 * VerifyIdentityEngine.setNextResult; with nothing set, the first test expects a cancel.
 */
package com.taobao.quatavio.leaguer.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;


import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The card refund of the return-money screen: a token, then the identity check, then the refund.
 * The refund is asked only after a passed check; a check that does not pass ends as a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerVerifyReturnMoneyPresenterImplTest {
    /**
     * API names matched against the recorded requests; TOKEN_API must be sent in both tests,
     * REFUND_API only after a passed check.
     */
    private static final String TOKEN_API = "mtop.taobao.xlife.card.getAlipayVerifiedToken";
    private static final String REFUND_API = "mtop.taobao.xlife.card.VerifiedTokenAndRefundCard";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records what the presenter tells the screen. */
    static class Screen implements LeaguerVerifyReturnMoneyView {
        /**
         * Each callback appends a token ending in ';', so returnError(3, ...) gives "error3;" and
         * startsWith tells which callback came first; progress calls are not recorded and so never
         * end waitFor.
         */
        final StringBuilder calls = new StringBuilder();

        @Override public void setPresenter(LeaguerVerifyReturnMoneyPresenter presenter) { }
        @Override public void returnSuccess() { calls.append("success;"); }
        @Override public void returnError(int errorCode, String errorMsg) { calls.append("error").append(errorCode).append(';'); }
        @Override public void cancel() { calls.append("cancel;"); }
        @Override public void showProgress() { }
        @Override public void dismissProgress() { }
        /**
         * The application serves as the context, since no activity is built in these tests.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    @Before
    public void setUp() throws Exception {
        // Both answers are written before each test; the token answer carries tokenId tok1, which
        // the passed-check test expects to see again in the refund request.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        answer(TOKEN_API, "{\"model\":{\"bizId\":\"biz1\",\"tokenId\":\"tok1\"}}");
        answer(REFUND_API, "{\"model\":{}}");
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Resets the engine's next result so one test's passed check does not carry over into the
        // next.
        VerifyIdentityEngine.setNextResult(null);
    }

    /**
     * Writes <api>_1.0.json holding the API name, version 1.0, a SUCCESS ret and the given data
     * object.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Idles the main looper up to 500 times with 10 ms sleeps and stops once any callback is
     * recorded; if none comes, the assertions run on an empty string and fail.
     */
    private static void waitFor(Screen screen) throws InterruptedException {
        for (int i = 0; i < 500 && screen.calls.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aCheckThatDoesNotPassCancelsWithoutRefund() throws Exception {
        Screen screen = new Screen();
        new LeaguerVerifyReturnMoneyPresenterImpl(screen).verifyAndReturnMoney("8800123");
        waitFor(screen);

        // The full call record is the failure message, so a wrong order shows what did arrive.
        assertTrue(screen.calls.toString(), screen.calls.toString().startsWith("cancel;"));
        assertFalse(screen.calls.toString().contains("success"));
        // The token request must carry the card number as cardNo, and the refund must never have
        // been sent.
        assertTrue(Mtop.sent().stream().anyMatch(r -> TOKEN_API.equals(r.apiName) && "8800123".equals(r.params.get("cardNo"))));
        assertTrue(Mtop.sent().stream().noneMatch(r -> REFUND_API.equals(r.apiName)));
    }

    @Test
    public void aPassedCheckRefundsTheCardWithTheToken() throws Exception {
        // The next check returns code "1000" with message "ok", the result this test expects the
        // presenter to treat as passed.
        VerifyIdentityEngine.setNextResult(new VerifyIdentityResult("1000", "ok"));
        Screen screen = new Screen();
        new LeaguerVerifyReturnMoneyPresenterImpl(screen).verifyAndReturnMoney("8800123");
        waitFor(screen);

        assertTrue(screen.calls.toString(), screen.calls.toString().startsWith("success;"));
        assertFalse(screen.calls.toString().contains("cancel"));
        // The refund request must carry both the card number and the tokenId taken from the token
        // answer.
        assertTrue(Mtop.sent().stream().anyMatch(r -> REFUND_API.equals(r.apiName)
                && "8800123".equals(r.params.get("cardNo")) && "tok1".equals(r.params.get("tokenId"))));
    }
}
