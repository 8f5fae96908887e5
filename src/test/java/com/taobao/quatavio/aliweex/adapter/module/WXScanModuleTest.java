/*
 * Tests the Weex scan module. startScan must open the parking scan link for a result. After that,
 * the scan result is delivered as a ScanResultEvent on the default EventBus. The module must pass
 * the first scanned code to the page's callback as JSON and ignore any later result events.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.aliweex.event.ScanResultEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The Weex "scan" module opens the parking scan page for a result and answers the page once with the scanned code. */
@RunWith(RobolectricTestRunner.class)
public class WXScanModuleTest {

    @Test
    public void opensTheScanPageAndAnswersTheCodeOnce() {
        final List<Object> answers = new ArrayList<>();
        // setup() takes the activity through its lifecycle, so it can start activities whose
        // intents its shadow records.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXScanModule module = new WXScanModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.startScan("{}", new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });

        // Takes the intent started for a result; null means startScan opened nothing.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(opened);
        // The scan page must be opened with request code 101 and the scan link as its data.
        assertEquals(101, opened.requestCode);
        assertEquals("miaojie://parking/scan", opened.intent.getDataString());

        // Posting two results checks that the module answers only once; its callback must not fire
        // for the second code.
        EventBus.getDefault().post(new ScanResultEvent("鄂A12345"));
        EventBus.getDefault().post(new ScanResultEvent("second"));

        // The failure message prints every answer received, which shows what a second callback
        // carried.
        assertEquals(answers.toString(), 1, answers.size());
        // The answer is a JSON string whose data key holds the first scanned code.
        assertEquals("鄂A12345", JSON.parseObject((String) answers.get(0)).getString("data"));
    }
}
