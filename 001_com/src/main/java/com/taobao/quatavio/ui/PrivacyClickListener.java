/*
 * Receives the agree and disagree button clicks from both privacy menu views.
 */
package com.taobao.quatavio.ui;

public interface PrivacyClickListener {
    void agreeBtn();

    void disagreeBtn();
}
