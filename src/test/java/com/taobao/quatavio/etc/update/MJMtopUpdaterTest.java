/*
 * Drives MJMtopUpdater against the mtop layer, which Mtop.sent and Mtop.clearSent show to record
 * requests. Each test may first write an answer file into a temporary folder named by the
 * mtop.answers system property. setUp registers three listeners that log into lists: updates
 * handed on with their source and data, the outcome (hasUpdate, noUpdate or degrade), and the
 * force flag. Each test writes or omits an answer, calls startUpdate, and checks what was sent and
 * which listeners fired.
 */
package com.taobao.quatavio.etc.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.mtop.MtopUpdater;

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
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** The app's update source: asks the update service and hands on what it answers. */
@RunWith(RobolectricTestRunner.class)
public class MJMtopUpdaterTest {

    /**
     * A fresh folder per test, so an answer written in one test is gone in the next.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private final List<String> updates = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();
    private final List<Boolean> forced = new ArrayList<>();
    private MJMtopUpdater updater;

    @Before
    public void setUp() {
        // Points mtop at this test's folder; clearSent then empties the record of earlier
        // requests.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        Application app = RuntimeEnvironment.getApplication();
        // miaojie-android is the group that the first test expects to find in the sent request's
        // data.
        updater = new MJMtopUpdater(app, "ttid42", "miaojie-android", false);
        updater.registerDataListener(new UpdateDataListener() {
            @Override
            public void onUpdate(String from, String url, boolean force, String data, String... extras) {
                // Recorded as the source, a space and the data, so tests can later split the two
                // at the first space.
                updates.add(from + " " + data);
                forced.add(force);
            }
        });
        updater.setMtopDataListener(new MtopUpdater.MtopDataListener() {
            @Override
            public void hasUpdate(String data) {
                outcomes.add("hasUpdate");
            }

            @Override
            public void noUpdate() {
                outcomes.add("noUpdate");
            }
        });
        updater.setDegradeListener(new MtopUpdater.DegradeListener() {
            @Override
            public void onDegrade() {
                outcomes.add("degrade");
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the property so a later test does not read answers from this test's deleted
        // folder.
        System.clearProperty("mtop.answers");
    }

    private void answer(String data) throws Exception {
        // The file name is the API name, an underscore, the version and .json; the written wrapper
        // gives a SUCCESS::ok ret and embeds the given JSON as data.
        File file = new File(answers.getRoot(), "mtop.atlas.getBaseUpdateList_1.0.json");
        Files.write(file.toPath(), ("{\"api\":\"mtop.atlas.getBaseUpdateList\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void anUpdateTheServiceAnnouncesIsHandedOn() throws Exception {
        answer("{\"hasUpdate\":true,\"version\":\"9.9.9\"}");

        updater.startUpdate(false, false);

        // Exactly one recorded request, so one startUpdate call sends one call to the update API.
        assertEquals(1, Mtop.sent().size());
        Mtop.SentRequest sent = Mtop.sent().get(0);
        assertEquals("mtop.atlas.getBaseUpdateList", sent.apiName);
        assertEquals("miaojie-android", JSON.parseObject(sent.data).getString("group"));
        assertEquals("[hasUpdate]", outcomes.toString());
        assertEquals(1, updates.size());
        assertTrue(updates.get(0), updates.get(0).startsWith(UpdateConstant.MTOP_SOURCE + " "));
        // Drops everything up to and including the first space, leaving the data JSON, whose
        // version must be 9.9.9.
        assertEquals("9.9.9", JSON.parseObject(updates.get(0).substring(updates.get(0).indexOf(' ') + 1)).getString("version"));
    }

    @Test
    public void aDegradeAnswerStopsWithoutAnUpdate() throws Exception {
        // With degrade true, only the degrade listener must fire and no update is handed on.
        answer("{\"degrade\":true}");

        updater.startUpdate(false, false);

        assertEquals("[degrade]", outcomes.toString());
        assertTrue(updates.isEmpty());
    }

    @Test
    public void noAnswerMeansNoUpdate() {
        // No answer file is written, and the updater reports noUpdate with nothing handed on.
        updater.startUpdate(false, false);

        assertEquals("[noUpdate]", outcomes.toString());
        assertTrue(updates.isEmpty());
    }

    @Test
    public void aForcedCheckHandsOnAForcedUpdateAndAWifiOnlyCheckAnUnforcedOne() throws Exception {
        answer("{\"hasUpdate\":true,\"version\":\"9.9.9\"}");

        // Force values are recorded in call order: startUpdate(false, true) must hand on force
        // true, and startUpdate(true, false) force false, giving [true, false].
        updater.startUpdate(false, true);
        updater.startUpdate(true, false);

        assertEquals("[true, false]", forced.toString());
    }
}
