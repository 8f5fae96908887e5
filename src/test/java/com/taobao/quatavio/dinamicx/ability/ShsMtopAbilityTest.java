/*
 * Points the Mtop stub at a temporary folder of canned answers, writes one answer for the page
 * API, and runs the mtop ability with an activity context. The callback may come later, so the
 * test pumps the main looper until it fires, then checks both the answer's data and the request
 * the stub recorded. The request must carry the page's own parameter plus the client platform key.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;


import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The DX page's mtop ability (registered by InitDinamicXTask under its Builder) sends the page's
 * request with the client keys added and hands the answer's data to the "success" callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShsMtopAbilityTest {
    /**
     * The API name doubles as the answer file's name prefix and the value matched in the recorded
     * requests.
     */
    private static final String API = "mtop.test.page.query";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Answers are read from the folder named by this system property, and clearSent drops
        // requests recorded by earlier tests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The answer file is named api_version.json; its data object, holding floor "B1", is what
        // the success callback should receive.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"floor\":\"B1\"}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Clears the property so later tests do not read answers from a folder JUnit has deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void sendsThePageRequestAndCallsBackWithItsData() throws Exception {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        // A real activity set up through Robolectric serves as the context, not just the
        // application.
        context.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        JSONObject params = new JSONObject();
        params.put("mallId", "7");
        JSONObject data = new JSONObject();
        data.put("api", API);
        data.put("version", "1.0");
        data.put("params", params);
        final String[] type = new String[1];
        final AKAbilityExecuteResult[] answer = new AKAbilityExecuteResult[1];

        new ShsMtopAbility.Builder().build(null).execute(new AKBaseAbilityData("shsMtop", data), context,
                (t, result) -> { type[0] = t; answer[0] = result; });
        // Polls up to 500 times, 10 ms apart, so about five seconds at most: each round runs
        // pending main-thread work, then waits in case the answer is still on another thread.
        for (int i = 0; i < 500 && type[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("success", type[0]);
        assertEquals("B1", answer[0].getResult().getString("floor"));
        // Checks the recorded request: the page's mallId passed through, and platform "android"
        // was added by the ability.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "7".equals(r.params.get("mallId")) && "android".equals(r.params.get("platform"))));
    }
}
