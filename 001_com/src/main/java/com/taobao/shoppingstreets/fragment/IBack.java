/*
 * Generic single-method callback that delivers one value of type T.
 */
package com.taobao.shoppingstreets.fragment;

public interface IBack<T> {

    /**
     * 一个回调接口
     */
    void back(T data);
}
