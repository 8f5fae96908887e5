/*
 * Callback contract invoked when an image load starts, receiving the Phenix request builder.
 */
package com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle;

import com.taobao.phenix.intf.PhenixCreator;

public interface ImageLoadLifeCycleListener {
    /**
     * 加载图片开始
     */
    void imageLoadStart(PhenixCreator creator);
}
