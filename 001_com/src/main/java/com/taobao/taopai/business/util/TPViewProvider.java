package com.taobao.taopai.business.util;

/**
 * The views an embedding app supplies to the pages. This app supplies none, so the pages keep
 * their own.
 */
public class TPViewProvider {

    /** The upload-progress view shown over the clip page; null when none is supplied. */
    public ViewWrapper getProgressViewWrapper() {
        return null;
    }
}
