/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.model;

/** Data with a flag telling whether more follows. */
public class Result<T> {
    public T data;
    public boolean hasMore;

    public Result() {
    }

    public Result(T data) {
        this.data = data;
    }
}
