package com.taobao.quatavio.ui.interfaces;

/**
 * 用于 滑动容器 的滑动回调接口
 */
public interface ContainerScrollInterface {

    /**
     * 开始滑动时
     * @param name 身份标示
     */
    void beginPageContainerScroll(String name);

    /**
     * 结束滑动时
     * @param name 身份标示
     */
    void endPageContainerScroll(String name);

    /**
     * 页面的滑动进度
     * @param name 身份标示
     * @param percent 百分比
     */
    void onPageContainerScroll(String name,int percent);

}
