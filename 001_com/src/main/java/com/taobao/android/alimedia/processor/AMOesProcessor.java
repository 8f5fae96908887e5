/*
 * Runs its capture filters in order over a frame's texture, each drawing from the previous
 * filter's texture, and puts the last filter's texture id back into the frame. Unlike the beauty
 * and filter processors it has no on/off flag; frames marked display skip it instead.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMOesProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    @SuppressWarnings("unused")
    public AMOesProcessor(Context context) {

    }

    public void addFilter(ICaptureFilter filter) {
        if (filter == null)
            return;

        mFilters.add(filter);
    }

    public void init() {
        for (ICaptureFilter filter : mFilters) {
            filter.init();
        }
    }


    @Override
    public void release() {
        for (ICaptureFilter filter : mFilters) {
            filter.destroy();
        }
    }

    /**
     * Passes the new size to each filter without storing it here.
     */
    public void onSizeChange(int width, int height) {
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> data) {
        AMProcessImageData input = data.get(0);
        // Skipped when there are no filters, the preview size is not positive, the texture id is
        // negative, or the frame's display flag is set; the input then comes back unchanged.
        if (mFilters.size() <= 0 || input.previewImgW <= 0 || input.previewImgH <= 0 || input.textureId < 0 || input.display){
            return input;
        }

        int texterId = input.textureId;
        for (ICaptureFilter filter : mFilters) {
            filter.setTextureMatrix(input.cameraMatrix);
            filter.onDraw(texterId, input.floatBuffer);
            texterId = filter.getTextureId();
        }
        if (mFilters.size() > 0)
            input.textureId = mFilters.get(mFilters.size() - 1).getTextureId();

        return input;
    }

    public void removeFilter(ICaptureFilter filter) {
        if (filter == null)
            return;

        mFilters.remove(filter);
    }
}
