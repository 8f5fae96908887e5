/*
 * Checks that BarcodeScannerProcessor passes a found code's display value to its
 * OnCameraAnalyserCallback even when the code's source reports no corner points. The test builds
 * the processor around a callback that records texts, wraps a fake MjBarcodeSource in a Barcode,
 * feeds a one-element list straight into onSuccess, and compares what the callback collected.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;
import com.taobao.quatavio.mlscan.callback.OnCameraAnalyserCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A code that the scanner finds is reported, also when the scanner gives no corner points for it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerProcessorTest {

    @Test
    public void aCodeWithoutCornerPointsIsReported() {
        // Collects every text handed to onSuccess, in call order, so the assertion also catches a
        // duplicate report.
        final List<String> reported = new ArrayList<>();
        // The config comes straight from a fresh MJScanConfig.Builder, so the processor runs with
        // that builder's defaults, and the third argument is null.
        BarcodeScannerProcessor processor = new BarcodeScannerProcessor(RuntimeEnvironment.getApplication(),
                new MJScanConfig.Builder().builder(), null, new OnCameraAnalyserCallback() {
                    @Override
                    public void onFetchBarcode(int count) {
                    }

                    @Override
                    public void onSuccess(String text, boolean success, long duration, String platform) {
                        // Only this callback records anything; the fetch, process and
                        // text-recognition hooks stay empty because the test checks only the
                        // reported texts.
                        reported.add(text);
                    }

                    @Override
                    public void doProcess() {
                    }

                    @Override
                    public void doTextRecognition() {
                    }
                });
        // The fake source answers only the display value and the corner points, and the null
        // corners are the case under test.
        Barcode code = new Barcode(new MjBarcodeSource() {
            @Override
            public String getDisplayValue() {
                return "6901234567892";
            }

            @Override
            public Point[] getCornerPoints() {
                return null;
            }
        });

        // Calling onSuccess directly skips the camera; the container is a bare FrameLayout and the
        // bitmap argument is null.
        processor.onSuccess(new FrameLayout(RuntimeEnvironment.getApplication()), null, Collections.singletonList(code));

        // Exactly one report with the same text passes; no report, or two, fails.
        assertEquals(Collections.singletonList("6901234567892"), reported);
    }
}
