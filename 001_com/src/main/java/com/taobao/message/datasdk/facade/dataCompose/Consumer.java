package com.taobao.message.datasdk.facade.dataCompose;

/** Takes one result. */
public interface Consumer<T> {

    void accept(T t);
}
