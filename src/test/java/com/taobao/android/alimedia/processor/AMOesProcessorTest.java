/*
 * Checks an AMOesProcessor that carries two recording filters and is the only step of a chain.
 * init and onSizeChange called on the processor reach both filters, and a frame's texture threads
 * through the filters in the order they were added. A frame marked for display bypasses them, and
 * releasing the chain reaches the last filter's destroy.
 */
package com.taobao.android.alimedia.processor;

import static org.junit.Assert.assertEquals;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/** The camera (OES) step at the head of a processor chain: its filters draw in turn, and a frame meant for display passes untouched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AMOesProcessorTest {

    /** A filter that draws into texture (input + step) and records what it was told. */
    static final class RecordingFilter implements ICaptureFilter {
        /**
         * Call log kept in order and compared by the test as one whole string.
         */
        final List<String> calls = new ArrayList<>();
        private final int step;
        /**
         * Stays -1 until onDraw.
         */
        private int texture = -1;

        RecordingFilter(int step) {
            this.step = step;
        }

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        public void destroy() {
            calls.add("destroy");
        }

        @Override
        public void onSizeChange(int width, int height) {
            calls.add("size " + width + "x" + height);
        }

        @Override
        public void setTextureMatrix(float[] matrix) {
            calls.add("matrix " + (matrix == null ? 0 : matrix.length));
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer) {
            calls.add("draw " + textureId);
            texture = textureId + step;
        }

        @Override
        public int getTextureId() {
            return texture;
        }
    }

    /**
     * A 720 by 1280 frame with the given texture id and a 16-value camera matrix.
     */
    private static AMProcessImageData frame(int texture) {
        AMProcessImageData data = new AMProcessImageData();
        data.textureId = texture;
        data.previewImgW = 720;
        data.previewImgH = 1280;
        data.cameraMatrix = new float[16];
        return data;
    }

    @Test
    public void filtersDrawInTurnAndTheLastTextureGoesOn() {
        AMOesProcessor oes = new AMOesProcessor(RuntimeEnvironment.getApplication());
        RecordingFilter first = new RecordingFilter(10);
        RecordingFilter second = new RecordingFilter(100);
        oes.addFilter(first);
        oes.addFilter(second);
        // init and onSizeChange are called on the processor before the chain is built, so each
        // filter logs them ahead of its draw.
        oes.init();
        oes.onSizeChange(720, 1280);
        AMImageProcessorChain<AMProcessImageData, AMProcessImageData> chain = AMImageProcessorChain.head(oes).build();

        // Texture 1 goes to the first filter, giving 1 + 10 = 11; the second filter draws 11,
        // giving 11 + 100 = 111, which the chain returns.
        assertEquals(111, chain.process(null, frame(1)).textureId);
        assertEquals("[init, size 720x1280, matrix 16, draw 1]", first.calls.toString());
        assertEquals("[init, size 720x1280, matrix 16, draw 11]", second.calls.toString());

        AMProcessImageData display = frame(5);
        // A frame flagged for display comes out with texture 5, not 115, so neither filter changed
        // it.
        display.display = true;
        assertEquals(5, chain.process(null, display).textureId);

        // Releasing the chain reaches the processor's filters, and the second filter's last logged
        // call is destroy.
        chain.release();
        assertEquals("destroy", second.calls.get(second.calls.size() - 1));
    }
}
