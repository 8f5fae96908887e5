/*
 * Checks getAccountState against canned mtop answers. A JSON file named after the API and its
 * version is placed in a temporary folder and served as the answer; with no file, the request
 * fails. tearDown clears the singletons by reflection, so each test starts fresh.
 */
package com.ali.money.shield.mssdk.account.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ali.money.shield.mssdk.account.bean.TaobaoAccountRequest;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;
import com.alibaba.wlc.service.bean.ClientInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/** The account state lists the detections whose status is "1"; a failed request gives an empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaobaoAccountImplTest {
    private static final String API = "mtop.taobao.aq.detection.result.get";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's temporary folder for its answers; TemporaryFolder makes a new
        // folder for each test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Nulling the cached instance, context and mtop makes the next test build them again
        // against its own folder.
        Mtop.clearSent();
        reset(TaobaoAccountImpl.class, "instance");
        reset(TaobaoAccountImpl.class, "sContext");
        reset(MtopManager.class, "mtop");
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, null);
    }

    private String state() {
        Application app = RuntimeEnvironment.getApplication();
        return TaobaoAccountImpl.getInstance(app).getAccountState(new ClientInfo(), new TaobaoAccountRequest());
    }

    @Test
    public void detectionsWithStatusOneAreJoined() throws Exception {
        // The file is named "API_1.0.json". Of its three detections, a and c have status "1" and b
        // has "0".
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"detectionList\":["
                + "{\"identifier\":\"a\",\"status\":\"1\"},{\"identifier\":\"b\",\"status\":\"0\"},{\"identifier\":\"c\",\"status\":\"1\"}]}}")
                .getBytes("UTF-8"));

        // Only the status "1" identifiers are kept, comma-joined in list order, so b is dropped.
        assertEquals("a,c", state());
    }

    @Test
    public void failedRequestGivesAnEmptyState() {
        // No answer file exists, so the request fails and the state is the empty string.
        assertEquals("", state());
    }
}
