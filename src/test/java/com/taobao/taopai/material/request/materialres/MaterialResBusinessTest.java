/*
 * The listener adds each material or failure code it receives to heard. await polls until
 * something arrives, because the result comes back off the calling thread. The success test writes
 * the gateway answer to a JSON file named after the API and version, in a temporary folder named
 * by Mtop.ANSWERS_PROPERTY. It also creates the material's cache folder with a material.json
 * inside beforehand. Sent requests are cleared before and after each test.
 */
package com.taobao.taopai.material.request.materialres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;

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
 * A material made ready in two steps: its description from the server, then its package (here
 * already unpacked); the listener gets the described material with its folder and JSON file. A
 * failed description ends it with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialResBusinessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> heard = new ArrayList<>();
    private final IMaterialResListener listener = new IMaterialResListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(MaterialResource materialResource) {
            heard.add(materialResource);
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
     * Idles the main looper and sleeps 10 ms, up to 300 times, so it gives up after about 3
     * seconds. heard is then empty and the get(0) that follows fails.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void describedMaterialComesWithItsFolder() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), "mtop.alibaba.tspeditor.material.detail_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"tid\":5,\"name\":\"warm\",\"materialType\":1,"
                        + "\"logoUrl\":\"http://img.test/warm.png\",\"modifiedTime\":1000}}").getBytes(StandardCharsets.UTF_8));
        // The folder for tid 5 at index 0. The directory path reported back must equal this
        // folder's absolute path.
        File unpacked = new File(PathConfig.getMaterialFileCachePath("5", 0));
        unpacked.mkdirs();
        new File(unpacked, "material.json").createNewFile();

        new MaterialResBusiness().request(new MaterialDetailParams("filters", 5), listener);
        await();

        MaterialResource resource = (MaterialResource) heard.get(0);
        assertEquals("warm", resource.getName());
        assertEquals(5, resource.getTid());
        assertEquals("http://img.test/warm.png", resource.getLogoUrl());
        assertEquals(unpacked.getAbsolutePath(), resource.getDirPath());
        // The sent request's bizLine comes from the first argument given to MaterialDetailParams.
        assertEquals("filters", Mtop.sent().get(0).params.get("bizLine"));
    }

    @Test
    public void failedDescriptionEndsWithTheServersCode() throws Exception {
        // No answers folder is set here, so the request fails with the network error code. A size
        // of 1 shows that onFail was called once and no success followed it.
        new MaterialResBusiness().request(new MaterialDetailParams("filters", 6), listener);
        await();
        assertEquals(ErrorConstant.ERRCODE_NETWORK_ERROR, heard.get(0));
        assertEquals(1, heard.size());
    }
}
