/*
 * Each test wraps a zeroed NV21 buffer of w*h*3/2 bytes in a ref-counted holder, sets PNG output
 * at quality 100, and runs the export task. The run helper blocks on the task's result and then
 * idles the main looper. One test writes a quarter-turned picture to a file and decodes its size;
 * the other crops with no file set and decodes the returned bytes.
 */
package com.taobao.taopai.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.os.Looper;

import com.taobao.taopai.ref.AtomicRefCounted;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The frame export task: a camera frame (YUV) becomes a picture, cropped and turned as set, written
 * to the output file, or handed back as bytes when no file is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitmapExportTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BitmapExportTask task(int w, int h) {
        // NV21 holds a full-size Y plane and a half-size interleaved chroma plane, so an 8x4 frame
        // needs 8*4*3/2 = 48 bytes. The release callback does nothing.
        AtomicRefCounted<ByteBuffer> frame = new AtomicRefCounted<>(ByteBuffer.allocate(w * h * 3 / 2), (ref, remaining) -> { });
        BitmapExportTask task = new BitmapExportTask(RuntimeEnvironment.getApplication());
        task.setInput(frame, w, h, ImageFormat.NV21);
        task.setOutput(Bitmap.CompressFormat.PNG, 100);
        return task;
    }

    private Object run(BitmapExportTask task) throws Exception {
        // get() blocks until the background work gives its result; idling the main looper
        // afterwards runs any main-thread work the task queued, before the test asserts.
        Object result = task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void quarterTurnSwapsTheSidesOfTheWrittenPicture() throws Exception {
        File out = new File(tmp.getRoot(), "frame.png");
        BitmapExportTask task = task(8, 4);
        // A 90-degree turn of the 8-wide, 4-tall frame gives a picture 4 wide and 8 tall.
        task.setRotation(90);
        task.setOutputPath(out);

        Object result = run(task);

        // With an output path set, the result is that File.
        assertEquals(out, result);
        Bitmap written = BitmapFactory.decodeFile(out.getPath());
        assertEquals(4, written.getWidth());
        assertEquals(8, written.getHeight());
    }

    @Test
    public void cropWithoutFileGivesTheCroppedPictureAsBytes() throws Exception {
        BitmapExportTask task = task(8, 4);
        // Starting from the origin, these values give a 6x2 picture out of the 8x4 frame.
        task.setCrop(0, 0, 6, 2);

        Object result = run(task);

        // With no output path, the result is the encoded PNG as a byte array.
        assertTrue(result instanceof byte[]);
        byte[] bytes = (byte[]) result;
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(6, picture.getWidth());
        assertEquals(2, picture.getHeight());
    }
}
