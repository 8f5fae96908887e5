/*
 * Runs a list of capture filters in sequence over one frame's texture when enabled, chaining each
 * filter's output texture into the next and writing the last one back into the frame data. Filters
 * are initialized, resized and destroyed together through init, onSizeChange and release.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMBeautyProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    /**
     * Starts false, so frames pass through unchanged until enableBeauty or enable sets it; both
     * methods write this same flag.
     */
    public boolean enable = false;
    private final List<ICaptureFilter> mFilters = new ArrayList<>();

    @SuppressWarnings("unused")
    public AMBeautyProcessor(Context context) {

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

    public void enableBeauty(boolean enable) {
        this.enable = enable;
    }



    public void onSizeChange(int width, int height) {
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    /**
     * Only the first element of data is read, and that same object is returned, changed in place
     * when the filters run.
     */
    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> data) {
        AMProcessImageData input = data.get(0);
        // Frames arriving with no filters, a non-positive preview size or a negative texture id
        // are returned untouched.
        if (mFilters.size() <= 0 || input.previewImgW <= 0 || input.previewImgH <= 0 || input.textureId < 0){
            return input;
        }

        if (!enable) return input;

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

    public void enable(boolean enable){
        this.enable = enable;
    }
}
