package com.taobao.taopai.business.edit;

import android.widget.FrameLayout;

/**
 * The video editing page as its tabs see it: the layer the text boxes are placed in over the
 * video, and the end of a cut.
 */
public interface EditorHost {

    FrameLayout getTextEditorLayer();

    /** The cut tab finished cutting the video. */
    void onCutFinish();
}
