/* Stand-in for the Kaleido GPU renderer (com.taobao.android.kaleido.*): no GL rendering; frames are handed back at once. See README. */
package com.taobao.android.kaleido;

import android.content.Context;
import android.view.View;

/**
 * The view a pipeline draws into: a plain view here.
 */
public class GRenderView extends View {

    private int fillMode;

    public GRenderView(Context context, GRenderContext renderContext) {
        super(context);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }
}
