package com.taobao.quatavio.ui.transform;

import android.view.View;

/**
 * 退出动画变换
 */
public interface BackPageTransform {
    /**
     * 变换第一个页面
     * @param page the page view created,
     * @param positionOffset 偏移量 0~1
     */
    void transform(View page, float positionOffset);
}
