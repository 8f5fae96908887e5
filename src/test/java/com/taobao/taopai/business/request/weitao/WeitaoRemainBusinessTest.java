/*
 * Runs the remain-count request through its business class with a listener that records each
 * callback in heard, and waits by polling the main looper. The request library reads canned
 * answers from the folder named by a system property. One test writes an answer file named after
 * the API and version; the other sets no folder, so the request must fail. tearDown clears the
 * property, so later tests start without answers.
 */
package com.taobao.taopai.business.request.weitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.business.request.base.MtopRequestListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeitaoRemainBusinessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each callback adds one entry, the model on success or a marker string on either failure, so
     * size 1 shows exactly one callback.
     */
    private final List<Object> heard = new ArrayList<>();
    private final MtopRequestListener<WeitaoRemainModel> listener = new MtopRequestListener<WeitaoRemainModel>() {
        @Override
        public void onSuccess(WeitaoRemainModel result) {
            heard.add(result);
        }

        @Override
        public void onFailure(MtopResponse response) {
            heard.add("failure");
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            heard.add("system failure");
        }
    };

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    private void await() throws InterruptedException {
        // At most 300 rounds of 10 ms. The idle comes first, so an answer already posted is
        // delivered without a sleep.
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answerGivesTheRemainingPosts() throws Exception {
        // Points the request library at this folder's answer files for the rest of the test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The file name is the api and v fields joined by an underscore, with .json appended.
        Files.write(new File(folder.getRoot(), "mtop.media.video.extend_1.0.json").toPath(),
                ("{\"api\":\"mtop.media.video.extend\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"identity\":\"talent\",\"weitaoCount\":3}}").getBytes(StandardCharsets.UTF_8));
        WeitaoRemainBusiness business = new WeitaoRemainBusiness();

        business.execute(new WeitaoRemainParams(), listener);
        await();

        assertEquals(1, heard.size());
        WeitaoRemainModel model = (WeitaoRemainModel) heard.get(0);
        assertNotNull(model);
        assertEquals("talent", model.identity);
        assertEquals(3, model.getWeitaoCount());
        // The business is no longer requesting once the answer has been delivered.
        assertFalse(business.isRequesting());
    }

    @Test
    public void noAnswerIsAFailureAndEndsTheRequest() throws Exception {
        // No answers property is set, since tearDown cleared it, so no answer can be found.
        WeitaoRemainBusiness business = new WeitaoRemainBusiness();

        business.execute(new WeitaoRemainParams(), listener);
        await();

        assertEquals(1, heard.size());
        // Either failure marker passes; what matters is that no model was delivered.
        assertFalse(heard.get(0) instanceof WeitaoRemainModel);
        assertFalse(business.isRequesting());
    }
}
