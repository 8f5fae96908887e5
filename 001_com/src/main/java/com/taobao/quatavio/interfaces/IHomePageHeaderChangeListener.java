/*
 * Notifications that the home header's background colour or alpha changed, with no values passed.
 */
package com.taobao.quatavio.interfaces;

public interface IHomePageHeaderChangeListener {
    void OnBackgroundColorChange();
    void OnAlphaChange();
}
