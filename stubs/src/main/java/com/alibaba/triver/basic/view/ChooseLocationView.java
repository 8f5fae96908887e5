/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.view;

public class ChooseLocationView {

    public interface ViewStatusListener {

    void onConfirmButtonClick(Object a0);
    void onViewClose();
}
    public void setStatusListener(Object a0) {}
    public void destory() {}
    public void post(Runnable a0) {}
    public ChooseLocationView() {
    }
    public ChooseLocationView(android.content.Context a0) {
    }
}
