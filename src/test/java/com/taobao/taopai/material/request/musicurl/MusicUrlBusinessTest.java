/*
 * await idles the main looper and sleeps 10 ms, up to 300 times, until the listener hears
 * something. The first test puts the getByIdAndType answer in the answers folder and checks the
 * request that was sent and the music_url_<id> file under the response cache path. It then clears
 * the folder property, so a second request can only be answered from that file. A sent count that
 * stays at 1 shows the gateway was not called again.
 */
package com.taobao.taopai.material.request.musicurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A music's addresses: the gateway's answer reaches the listener and is kept per music id, so the
 * next request for that music is answered from the cache without the gateway; a failed request
 * hands on the gateway's code and keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicUrlBusinessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> heard = new ArrayList<>();
    private final IMusicUrlListener listener = new IMusicUrlListener() {
        @Override
        public void onSuccess(MusicItemBean bean) {
            heard.add(bean);
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            heard.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Waits about 3 seconds at most. If heard is still empty, the get(0) that follows fails.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answerIsKeptAndServesTheNextRequest() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"id\":\"m7\",\"vendorType\":11,\"listenUrl\":\"http://music.test/m7.mp3\"}}")
                        .getBytes(StandardCharsets.UTF_8));

        // The music id "m7" and vendor type 11 go into the request. The test checks that "id" is
        // sent as "m7".
        new MusicUrlBusiness(new MusicUrlParams("m7", 11), listener).request();
        await();
        assertEquals("http://music.test/m7.mp3", ((MusicItemBean) heard.get(0)).listenUrl);
        assertEquals(1, Mtop.sent().size());
        assertEquals("m7", Mtop.sent().get(0).params.get("id"));
        assertTrue(new File(PathConfig.getMaterialResponseCachePath() + "music_url_m7").isFile());

        // the gateway has nothing more to say: the kept answer serves
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        heard.clear();
        // There is no await here: the kept answer must reach the listener before request()
        // returns, or heard.get(0) would throw.
        new MusicUrlBusiness(new MusicUrlParams("m7", 11), listener).request();
        assertEquals("http://music.test/m7.mp3", ((MusicItemBean) heard.get(0)).listenUrl);
        assertEquals(1, Mtop.sent().size());
    }

    @Test
    public void failureHandsOnTheGatewayCodeAndKeepsNothing() throws Exception {
        // With no answers folder, the gateway fails with the network error code. Exactly one
        // failure is heard, and no music_url_m8 file is written.
        new MusicUrlBusiness(new MusicUrlParams("m8", 11), listener).request();
        await();
        assertEquals(1, heard.size());
        assertEquals(ErrorConstant.ERRCODE_NETWORK_ERROR, heard.get(0));
        assertFalse(new File(PathConfig.getMaterialResponseCachePath() + "music_url_m8").exists());
    }
}
