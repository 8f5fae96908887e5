package com.taobao.message.container.common.mvp;

/**
 * A presenter of the message container; end() releases what it holds when its page goes.
 */
public interface BasePresenter {
    void end();
}
