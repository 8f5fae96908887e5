/*
 * Applies a list of capture filters in order to a frame's texture when enabled, feeding each
 * filter the previous one's output and storing the final texture id back into the frame. The list
 * is managed by addFilter and removeFilter, and init, onSizeChange and release fan out to every
 * filter.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public class AMFilterProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {

    /**
     * False by default; enableFilter sets it, and while it is false process returns each frame
     * unchanged.
     */
    public boolean enable = false;
    private final List<ICaptureFilter> mFilters = new ArrayList<>();
    private int mImageHeight;
    private int mImageWidth;

    @SuppressWarnings("unused")
    public AMFilterProcessor(Context context) {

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

    public void enableFilter(boolean enable) {
        this.enable = enable;
    }


    /**
     * Records the new size in this processor as well as passing it to each filter.
     */
    public void onSizeChange(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        for (ICaptureFilter filter : mFilters) {
            filter.onSizeChange(width, height);
        }
    }

    @Override
    protected AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> data) {
        AMProcessImageData input = data.get(0);
        if (mFilters.size() <= 0 || input.previewImgW <= 0 || input.previewImgH <= 0 || input.textureId < 0){
            return input;
        }

        if (!enable) return input;

        // Example with two filters on texture 5: the first draws from 5, the second from the first
        // filter's texture, and the frame leaves carrying the second filter's texture id.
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
