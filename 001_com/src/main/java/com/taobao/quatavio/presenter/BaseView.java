/*
 * Generic view contract through which a presenter attaches itself to its view.
 */
package com.taobao.quatavio.presenter;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
