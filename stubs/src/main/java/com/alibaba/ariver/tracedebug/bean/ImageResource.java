/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.bean;

public class ImageResource {
    public Object getSrc() { return null; }
    public Object getClientRect() { return null; }
    public void setNaturalWidth(int a0) {}
    public void setNaturalHeight(int a0) {}
    public void setOffScreen(boolean a0) {}
}
