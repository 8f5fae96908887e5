/*
 * Empty marker interface that presenter contracts extend.
 */
package com.taobao.quatavio.presenter;

public interface BasePresenter {
}
