/*
 * Checks an AMFilterProcessor at the tail of a chain, behind a beauty processor that stays
 * disabled so frames reach it with their texture unchanged. The recording filter adds 20 to the
 * texture it draws, so the output shows whether the filter ran and its call list shows how often.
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

/** The colour filter step at a chain's tail: off by default, drawing once enabled, and a frame without a texture passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AMFilterProcessorTest {

    /** A filter that draws into texture (input + step) and records what it was told. */
    static final class RecordingFilter implements ICaptureFilter {
        /**
         * Entries are appended in call order; across the three frames the test expects exactly one
         * matrix entry and one draw.
         */
        final List<String> calls = new ArrayList<>();
        private final int step;
        /**
         * Stays -1 until the first draw.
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
    public void drawsWhenEnabledAndOnlyFramesWithATexture() {
        AMBeautyProcessor beauty = new AMBeautyProcessor(RuntimeEnvironment.getApplication());
        AMFilterProcessor filterStep = new AMFilterProcessor(RuntimeEnvironment.getApplication());
        RecordingFilter lut = new RecordingFilter(20);
        filterStep.addFilter(lut);
        AMImageProcessorChain<AMProcessImageData, AMProcessImageData> chain = AMImageProcessorChain.head(beauty).next(filterStep).build();

        // The filter step is off by default, so texture 2 passes through as 2.
        assertEquals(2, chain.process(null, frame(2)).textureId);
        filterStep.enableFilter(true);
        // Once enabled, the filter draws texture 2 and outputs 2 + 20 = 22.
        assertEquals(22, chain.process(null, frame(2)).textureId);
        // A frame whose texture id is -1 is not drawn: it passes as -1 and adds nothing to the
        // filter's call list.
        assertEquals(-1, chain.process(null, frame(-1)).textureId);
        assertEquals("[matrix 16, draw 2]", lut.calls.toString());

        // With its only filter removed, the still-enabled step passes texture 4 through unchanged.
        filterStep.removeFilter(lut);
        assertEquals(4, chain.process(null, frame(4)).textureId);
    }
}
