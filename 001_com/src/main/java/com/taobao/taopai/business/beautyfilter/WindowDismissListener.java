package com.taobao.taopai.business.beautyfilter;

/**
 * Told when a pop-up panel (beauty, filter, paster) closes.
 */
public interface WindowDismissListener {
    void windowDismiss();
}
