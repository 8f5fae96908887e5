/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. A title bar keeps the title, colour and style it is given. See README. */
package com.alibaba.ariver.app.api.ui.titlebar;

public class TitleBar {
    protected String title;
    protected String bgColor;
    protected String style;

    public Object getTitleBar() { return null; }
    public void setTitle(String title, String subTitle, String image, String imageUrl, boolean fromJs) { this.title = title; }
    public void setTitleBarBgColor(String color) { this.bgColor = color; }
    public void setStyle(String style) { this.style = style; }
}
