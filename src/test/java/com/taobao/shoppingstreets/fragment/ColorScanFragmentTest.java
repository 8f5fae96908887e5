package com.taobao.shoppingstreets.fragment;

// Needs the layout color_scan_fragment.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.model.H5MsgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The colour-scan page hands a code sent by its web page back to the scan screen (result 10 with
 * the code) and closes it; a payload that is not JSON is taken as the code itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorScanFragmentTest {

    private static Intent scanResultOf(String data) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColorScanFragment scan = new ColorScanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        scan.onEventMainThread(new H5MsgEvent("{\"action\":\"mj-rax-common-scan-result\",\"data\":" + data + "}"));

        assertTrue(host.isFinishing());
        assertEquals(10, shadowOf(host).getResultCode());
        return shadowOf(host).getResultIntent();
    }

    @Test
    public void aCodeFromThePageIsHandedBack() {
        Intent result = scanResultOf("\"{\\\"data\\\":\\\"C-42\\\"}\"");
        assertEquals("C-42", ((ScanResultInfo) result.getSerializableExtra("scan_result")).codeString);
        assertEquals("suck", result.getStringExtra("sudck"));
    }

    @Test
    public void aPayloadThatIsNotJsonIsTheCodeItself() {
        Intent result = scanResultOf("\"plain-code\"");
        assertEquals("plain-code", ((ScanResultInfo) result.getSerializableExtra("scan_result")).codeString);
    }
}
