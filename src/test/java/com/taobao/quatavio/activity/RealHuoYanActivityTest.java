package com.taobao.quatavio.activity;

// Needs the manifest entry for RealHuoYanActivity and the layout activity_scan_code
// (viewfinder_view a FrameLayout over preview_view inside a FrameLayout, imageButtonScanTorch, ...).

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scan page opens with its viewfinder centred over the camera preview. */
@RunWith(RobolectricTestRunner.class)
public class RealHuoYanActivityTest {

    @Test
    public void centresTheViewfinder() {
        RealHuoYanActivity activity = Robolectric.buildActivity(RealHuoYanActivity.class).setup().get();

        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) activity.findViewById(R.id.viewfinder_view).getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
    }

    /** The decoder's answer reaches the page's CodeHandler, which hands the code back to the caller (result 10) and closes. */
    @Test
    public void aDecodedCodeGoesBackToTheCaller() {
        RealHuoYanActivity activity = Robolectric.buildActivity(RealHuoYanActivity.class).setup().get();
        ((android.os.Handler) (Object) activity.mCodeHandler).obtainMessage(RealHuoYanActivity.REQUEST_CODE_GET_ALBUM,
                new com.taobao.ma.common.result.MaResult(com.taobao.ma.common.result.MaType.QR, " 6901234567892 ")).sendToTarget();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(10, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        com.taobao.quatavio.business.datatype.ScanResultInfo info = (com.taobao.quatavio.business.datatype.ScanResultInfo)
                org.robolectric.Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("scan_result");
        assertEquals("6901234567892", info.codeString);
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
