/*
 * Walks through binding a phone number against canned answers for the request-code and verify-code
 * APIs. The user id and an empty phone are set on the shared user model before the screen opens.
 * Typing a number enables the get-code button, which sends the number and user id. Typing a code
 * enables binding, which sends the number and code. On success the history area is shown, the
 * rebind area is hidden, and the number is stored in the model.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for BindPhoneNumberActivity and the layout activity_bind_phone_number
// (topbar, btn_bind, et_phone_number, tv_phone_number, identify_code, get_identify_code, bind_again, bind_history).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Binding a phone: the code is requested for the typed number, the code is verified, and the number is kept. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {
    private static final String REQUEST_CODE = "mtop.taobao.taojie.requestSMSVerifiedCode";
    private static final String VERIFY = "mtop.taobao.taojie.verifySMSCode";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Both answers are written before the screen opens, so each request meets a success reply.
        // The verify answer's data is true.
        answer(REQUEST_CODE, "{\"success\":true}");
        answer(VERIFY, "{\"success\":true,\"data\":true}");
    }

    /**
     * The file name is the API name with version 1.0. The body wraps the data in a SUCCESS ret.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void bindsTheTypedNumberOnceTheCodeIsVerified() throws Exception {
        // The user model is a shared singleton, so this test sets its own starting state before
        // the screen reads it during setup. With an empty phone, the rebind area starts visible.
        PersonalModel.getInstance().setCurrentUserId(88L);
        PersonalModel.getInstance().setPhone("");
        BindPhoneNumberActivity activity = Robolectric.buildActivity(BindPhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumberActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_again).getVisibility());
        View getCode = activity.findViewById(R.id.get_identify_code);
        View bind = activity.findViewById(R.id.btn_bind);
        // The get-code button stays disabled until a number is typed. This test only tries an
        // 11-digit number.
        assertFalse(getCode.isEnabled());

        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000000");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The request goes out asynchronously, so the test idles until it appears in the record
        // before checking its parameters.
        idleUntil(() -> Mtop.sent().stream().anyMatch(r -> REQUEST_CODE.equals(r.apiName)));
        // The user id 88, set as a long, is expected among the parameters as the string "88".
        assertTrue(Mtop.sent().stream().anyMatch(r -> REQUEST_CODE.equals(r.apiName)
                && "13800000000".equals(r.params.get("phone")) && "88".equals(r.params.get("userId"))));

        ((EditText) activity.findViewById(R.id.identify_code)).setText("123456");
        assertTrue(bind.isEnabled());
        bind.performClick();
        View history = activity.findViewById(R.id.bind_history);
        // Showing the bind history is the success path's sign that verification finished.
        idleUntil(() -> history.getVisibility() == View.VISIBLE);

        assertTrue(Mtop.sent().stream().anyMatch(r -> VERIFY.equals(r.apiName)
                && "13800000000".equals(r.params.get("phone")) && "123456".equals(r.params.get("code"))));
        assertEquals(View.GONE, activity.findViewById(R.id.bind_again).getVisibility());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        // After a successful verify, the typed number is written back to the shared user model.
        assertEquals("13800000000", PersonalModel.getInstance().getPhone());
    }

    /**
     * The helper polls for up to 500 rounds of about 10 ms. It then idles once more, so work
     * posted by the last step has run even when the condition held on the first check.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
