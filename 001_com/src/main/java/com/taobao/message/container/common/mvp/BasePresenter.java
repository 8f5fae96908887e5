package com.taobao.message.container.common.mvp;

/**
 * A presenter of the message container; start() begins loading what its page shows (nothing by
 * default) and end() releases what it holds when its page goes.
 */
public interface BasePresenter {
    default void start() {
    }

    void end();
}
