package com.taobao.android.dxcontainer.loadmore;

/**
 * 默认
 */

public interface IDXContainerLoadMoreStateText {

    /**
     * 获取默认状态的提示语言
     * @return
     */
    String getNormalText();

    /**
     * 获取Loading状态的提示语言
     * @return
     */
    String getLoadingText();

    /**
     * 获取NoMore状态的提示语言
     * @return
     */
    String getNoMoreText();

    /**
     * 获取Failed状态的提示语言
     * @return
     */
    String getFailedText();
}
