/*
 * Checks that a beauty processor chained after an OES processor leaves a frame's texture untouched
 * while beauty is off and runs its filter once enabled. The recording filter turns each draw into
 * a known texture number, so the chain's output texture shows which filters drew.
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

/** The beauty step after the camera step: frames pass through until beauty is enabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AMBeautyProcessorTest {

    /** A filter that draws into texture (input + step) and records what it was told. */
    static final class RecordingFilter implements ICaptureFilter {
        /**
         * Each callback appends one entry, so the list gives the order of calls, for example
         * "[matrix 16, draw 3]".
         */
        final List<String> calls = new ArrayList<>();
        private final int step;
        /**
         * Stays -1 until the first onDraw, so a filter that never drew reports -1.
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
     * Builds a 720 by 1280 frame with the given texture id and a 16-value camera matrix, whose
     * length shows up in the filter's "matrix 16" entry.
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
    public void drawsOnlyWhileEnabled() {
        AMOesProcessor oes = new AMOesProcessor(RuntimeEnvironment.getApplication());
        AMBeautyProcessor beauty = new AMBeautyProcessor(RuntimeEnvironment.getApplication());
        RecordingFilter smooth = new RecordingFilter(7);
        beauty.addFilter(smooth);
        AMImageProcessorChain<AMProcessImageData, AMProcessImageData> chain = AMImageProcessorChain.head(oes).next(beauty).build();

        // The OES step has no filters and beauty is off, so texture 3 comes out unchanged and the
        // beauty filter gets no calls at all.
        assertEquals(3, chain.process(null, frame(3)).textureId);
        assertEquals(0, smooth.calls.size());

        beauty.enableBeauty(true);
        // Once enabled, the filter draws texture 3 and outputs 3 + 7 = 10; it only receives the
        // matrix and the draw, since neither init nor onSizeChange is called on this chain.
        assertEquals(10, chain.process(null, frame(3)).textureId);
        assertEquals("[matrix 16, draw 3]", smooth.calls.toString());
    }
}
