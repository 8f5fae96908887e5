package com.taobao.shoppingstreets.ui.interfaces;

import android.os.Message;
import android.view.View;

/**
 * Extends OnClickListener so SafeOnClickListener can forward clicks straight to it.
 */
public interface UiInterface extends View.OnClickListener {

    /**
     * 处理handler发过来的消息
     *
     * @param msg 信息
     */
    void handleMessage(Message msg);

    /**
     * 是否当前handler已经没有宿主
     * 一般页面已经退出
     *
     * @return 退出则返回true
     */
    boolean isFinishing();

    boolean isShown();
}
