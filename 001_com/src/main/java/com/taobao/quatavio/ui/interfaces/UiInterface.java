/*
 * Contract for a UI that receives clicks, handler messages, and reports whether it is finishing or
 * shown.
 */
package com.taobao.quatavio.ui.interfaces;

import android.os.Message;
import android.view.View;

/**
 * 用来管理界面发消息和显示的接口 抽象，封装，复用<br>
 * 能接收到onclick,和handler.handler中特殊信息处理方式未说明。所以此类在使用时，<br>
 * 勿与非UI成员变量过多耦合
 * 
 * @see SafeHandler
 */
public interface UiInterface extends View.OnClickListener {

    boolean isFinishing();

    void handleMessage(Message msg);

    boolean isShown();

}
