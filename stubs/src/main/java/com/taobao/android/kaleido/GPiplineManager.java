/* Stand-in for the Kaleido GPU renderer (com.taobao.android.kaleido.*): no GL rendering; frames are handed back at once. See README. */
package com.taobao.android.kaleido;

/**
 * A render pipeline from a camera source to a view.
 */
public class GPiplineManager {

    private final GRenderContext renderContext = new GRenderContext();
    private GRenderSourceCamera source;
    private GRenderView target;

    public GRenderContext getRenderContext() {
        return renderContext;
    }

    public void setSource(GRenderSourceCamera source) {
        this.source = source;
    }

    public void setTarget(GRenderView target) {
        this.target = target;
    }
}
