/*
 * Logs a pipeline's uniform data for debugging, printing each GL_FLOAT_MAT4 uniform as four rows
 * of four floats read from the binding's float buffers.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class PipelineDebug
{
    private static final String TAG = "OpenGL-Debug";

    /**
     * Reads each 16-float matrix as column-major: row j is elements j, j+4, j+8, j+12. For base 0
     * and j=1, indices 1, 5, 9 and 13 are read.
     */
    static void doDebugMatrix(FloatBuffer source, int base, int count)
    {
        for (int i = 0; i < count; ++i) {
            Log.fv(TAG, "mat4 %d of %d", i, count);
            final int k = base + i * 16;
            for (int j = 0; j < 4; ++j) {
                final int s = k + j;
                final float v0 = source.get(s + 0);
                final float v1 = source.get(s + 4);
                final float v2 = source.get(s + 8);
                final float v3 = source.get(s + 12);
                Log.fv(TAG, "%.2f %.2f %.2f %.2f", v0, v1, v2, v3);
            }
        }
    }

    public static void doDebugUniformData(Pipeline pipeline, PipelineBinding binding, String label)
    {
        final int[] descriptorList = pipeline.uniformDescriptorList;
        // each descriptor occupies 5 ints: location, slot, type, count, offset
        for (int i = 0; i < descriptorList.length; i += 5) {
            final int slot = descriptorList[i + 1];
            final int count = descriptorList[i + 3];
            final int type = descriptorList[i + 2];
            final int offset = descriptorList[i + 4];
            final FloatBuffer source = binding.uniformBufferF[slot];
            final int base = binding.uniformBufferOffset[slot];
            // Base and offset are byte offsets, so dividing by 4 gives a float index; for example
            // base 64 with offset 16 gives index 20.
            final int base_offset = (base + offset) / Float.BYTES;
            Log.fv(TAG, "%s: block=%d base=%d offset=%d index=%d count=%d", label, slot, base, offset, base_offset, count);
            // Types other than GL_FLOAT_MAT4 only get the header line above.
            switch (type) {
            case GLES20.GL_FLOAT_MAT4:
                doDebugMatrix(source, base_offset, count);
                break;
            }
        }
    }
}
