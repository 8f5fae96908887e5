/*
 * Delivers one message to the fingerprint InitHandler and checks what it does: the static inited
 * flag is set and one response (type 6, result 100) reaches the callback.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The fingerprint service's init answer reaches InitHandler: the operation counts as set up and the caller hears init (6) done (100). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SamsungNNLFIDOFingerPrintTest {

    @After
    public void tearDown() {
        // isInited is static, so it is cleared after each test to keep it from leaking into later
        // tests.
        SamsungFingerPrintsOperation.isInited = false;
    }

    @Test
    public void anInitMessageMarksTheOperationReadyAndTellsTheCaller() {
        List<AuthenticatorResponse> answers = new ArrayList<>();
        // answers::add serves as the callback and collects every AuthenticatorResponse the handler
        // passes on.
        SamsungNNLFIDOFingerPrint.InitHandler handler = new SamsungNNLFIDOFingerPrint.InitHandler(answers::add);

        // The message is only queued here; it is handled when the main looper is idled on the next
        // line.
        handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SamsungFingerPrintsOperation.isInited);
        assertEquals(1, answers.size());
        assertEquals(6, answers.get(0).getType());
        assertEquals(100, answers.get(0).getResult());
    }
}
