/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.view;

public interface ChooseLocationView {

    public interface ViewStatusListener {

    void onConfirmButtonClick(Object a0);
    void onViewClose();
}
    void setStatusListener(Object a0);
    void destory();
    void post(Runnable a0);
}
