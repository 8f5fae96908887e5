/*
 * Hands out view type numbers, unique in the process, by counting up from a fixed offset.
 */
package com.alibaba.android.fancy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 注意不要影响系统自带的类型
 * 保证不会被重复
 * 从 VIEW_TYPE_OFFSET 开始递增生成 避免跟业务自定义的类型冲突
 */
public class ViewTypeGenerator {

    private static final int VIEW_TYPE_OFFSET = 134792;

    private static final AtomicInteger sNextGeneratedViewType = new AtomicInteger(VIEW_TYPE_OFFSET);

    public static int generateViewType() {

        // Retries until compareAndSet succeeds and returns the value before the increment: the
        // first call gives 134792 and the next gives 134793, even across threads.
        for (;;) {
            final int result = sNextGeneratedViewType.get();
            int newValue = result + 1;
            if (sNextGeneratedViewType.compareAndSet(result, newValue)) {
                return result;
            }
        }

    }
}
