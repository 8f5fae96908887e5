package com.taobao.stable.probe.monitor.view;

/** Answers an analysis: the analysed data, or the error that stopped it. */
public interface TBMsgViewCallBack<T> {
    void onData(T data);

    void onError(Throwable e);
}
