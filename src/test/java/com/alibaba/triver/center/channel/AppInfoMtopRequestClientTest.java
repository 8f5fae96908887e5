/*
 * Drives AppInfoMtopRequestClient against Mtop, which answers from JSON files in a temporary
 * folder named by ANSWERS_PROPERTY and records each request in Mtop.sent. setUp points the
 * property at the folder and clears the record, and tearDown undoes both. The default-api test
 * writes a file named after the api and version and expects the models parsed from data.result.
 * The channel test writes no file; it checks that the request carried the channel's api and
 * version and that the response is not a success.
 */
package com.alibaba.triver.center.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** App infos through the gateway: the channel's api when it names one, else the default; the models come from data.result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInfoMtopRequestClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Mtop reads answer files from the folder named by this property, so each test gets an
        // empty folder of its own.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static AppRequestParams params() {
        AppRequestParams params = new AppRequestParams();
        // mainRequest pairs the app id 3000 with "*".
        params.mainRequest = new Pair<>("3000", "*");
        return params;
    }

    @Test
    public void defaultApiAnswersTheAppModels() throws Exception {
        // The file name is the api name, "_", the version and ".json"; the body has ret SUCCESS
        // and one result, for app 3000.
        Files.write(new File(folder.getRoot(), "mtop.taobao.miniapp.fusion.appinfo.get_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{\"appId\":\"3000\",\"success\":true}]}}".getBytes("UTF-8"));

        CommonResponse<List<TriverAppModel>, JSONObject> response = new AppInfoMtopRequestClient().requestAppInfo(params());

        assertTrue(response.success);
        assertEquals("3000", response.successData.get(0).getAppId());
        // The app id from mainRequest is expected inside the data sent.
        assertTrue(String.valueOf(Mtop.sent().get(0).data).contains("3000"));
    }

    @Test
    public void channelApiIsUsedWhenNamed() {
        AppInfoMtopRequestClient client = new AppInfoMtopRequestClient();
        RouterConfigModel.ChannelModel channel = new RouterConfigModel.ChannelModel();
        channel.api = "mtop.example.appinfo";
        channel.version = "2.0";
        // The channel's api and version, 2.0, are used in place of the default ones.
        client.setRequestInfo(channel);

        CommonResponse<List<TriverAppModel>, JSONObject> response = client.requestAppInfo(params());

        // No answer file exists for this api, so the response is not a success.
        assertFalse(response.success);
        assertEquals("mtop.example.appinfo", Mtop.sent().get(0).apiName);
        assertEquals("2.0", Mtop.sent().get(0).version);
    }
}
