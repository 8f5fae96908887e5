/*
 * Receives the PrivacyStatus that showNoticeDialog ends with, refusals included.
 */
package com.taobao.quatavio.ui;

public interface PrivacyResultListener {

    void agree(PrivacyStatus privacyStatus);

    enum PrivacyStatus {
        AGREE,//同意
        DISAGREE,//不同意
        HAS_AGREE//之前已同意
    }
}
