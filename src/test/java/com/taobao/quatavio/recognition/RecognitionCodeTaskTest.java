/*
 * Builds an NV21 camera frame whose luminance plane comes from a zxing QR matrix. It opens a
 * camera with a matching preview size and hands the frame to the scan page's onPreviewFrame.
 * scanFrame waits for the task that call started, idles the main looper so the task's result is
 * handled, and checks the task is no longer begun. A frame with a code must send result code 10
 * with the decoded text and finish the page; a blank frame must send nothing and leave the page
 * open.
 */
package com.taobao.quatavio.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.quatavio.activity.RealHuoYanActivity;
import com.taobao.quatavio.business.datatype.ScanResultInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A camera frame handed to the scan page's onPreviewFrame runs the task, whose answer goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionCodeTaskTest {

    /**
     * Held in a field so tearDown releases it after every test, failed ones included.
     */
    private Camera camera;

    @After
    public void tearDown() {
        if (camera != null) {
            camera.release();
        }
    }

    /** An NV21 frame of the given size: luminance from the matrix (black 0, white 255), chroma neutral. */
    private static byte[] frame(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // NV21 is a full-size Y plane followed by interleaved chroma at quarter size, so w × h ×
        // 3/2 bytes; 240 × 240 gives 86,400.
        byte[] data = new byte[w * h * 3 / 2];
        // 128 is neutral chroma; the Y part of the buffer is overwritten by the loop.
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major Y index y × w + x; a dark module is 0 and a light one 255, which as a
                // signed byte is -1.
                data[y * w + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return data;
    }

    private RealHuoYanActivity scanFrame(byte[] data, int w, int h) throws Exception {
        RealHuoYanActivity activity = Robolectric.buildActivity(RealHuoYanActivity.class).setup().get();
        camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // The preview size is set to the frame's own size so the task's width and height match the
        // buffer.
        params.setPreviewSize(w, h);
        camera.setParameters(params);

        activity.onPreviewFrame(data, camera);
        // mPreviewTask is the task onPreviewFrame started; get waits for its work, and the idle
        // then runs its main-thread step.
        RecognitionCodeTask task = activity.mPreviewTask;
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.isBegin());
        return activity;
    }

    @Test
    public void aQrCodeInTheFrameGoesBackToTheCaller() throws Exception {
        // A 240 × 240 matrix, so the frame matches the 240 × 240 preview size passed below.
        BitMatrix matrix = new QRCodeWriter().encode("MJ-4711", BarcodeFormat.QR_CODE, 240, 240);
        RealHuoYanActivity activity = scanFrame(frame(matrix), 240, 240);

        assertEquals(10, shadowOf(activity).getResultCode());
        ScanResultInfo info = (ScanResultInfo) shadowOf(activity).getResultIntent().getSerializableExtra("scan_result");
        assertEquals("MJ-4711", info.codeString);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrameWithNoCodeSendsNothingAndKeepsThePageOpen() throws Exception {
        // Every byte 255, so the luminance is plain white and holds no code.
        byte[] blank = new byte[240 * 240 * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        RealHuoYanActivity activity = scanFrame(blank, 240, 240);

        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }
}
