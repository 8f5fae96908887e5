package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.functions.Consumer;

/**
 * The error end of a subscription that only logs the error under a tag.
 */
public class DefaultErrorConsumer implements Consumer<Throwable> {

    private final String tag;

    public DefaultErrorConsumer(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        MessageLog.e(tag, String.valueOf(throwable));
    }
}
