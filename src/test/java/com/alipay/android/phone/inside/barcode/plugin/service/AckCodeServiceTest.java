/*
 * Calls AckCodeService through BarcodePlugin twice with one dynamic id, once with isForAlipay true
 * and once with false. The two paths are told apart by the log records added during each call.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AckCodeServiceTest {

    /**
     * Returns the records added from index from onward, so each check sees only its own call's log
     * lines.
     */
    private static List<String> since(int from) {
        List<String> all = LoggerFactory.records();
        return all.subList(from, all.size());
    }

    @Test
    public void acksThroughTheAlipayOrTheTaobaoCallAsAsked() throws Exception {
        IInsideService<Bundle, Bundle> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_ACK_CODE);
        assertTrue(service instanceof AckCodeService);
        Bundle params = new Bundle();
        params.putString("dynamicId", "286612345678901234");
        params.putBoolean("isForAlipay", true);

        int before = LoggerFactory.records().size();
        assertNotNull(service.startForResult(params));
        // No gateway answers here: the ack fails and is only logged, under the Alipay call's code.
        assertTrue(since(before).toString(), since(before).toString().contains("BARCODE|RESULT_ACK"));

        params.putBoolean("isForAlipay", false);
        // before is taken again so the second check ignores the first call's records.
        before = LoggerFactory.records().size();
        assertNotNull(service.startForResult(params));
        // With isForAlipay false, the failed ack is logged as TaoPayResultAckEx rather than
        // BARCODE|RESULT_ACK.
        assertTrue(since(before).toString(), since(before).toString().contains("TaoPayResultAckEx"));
    }
}
