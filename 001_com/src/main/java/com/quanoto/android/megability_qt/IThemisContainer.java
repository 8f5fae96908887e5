/*
 * Contract for screens that report their page name and page URL to ContainerUtils.
 */
package com.quanoto.android.megability_qt;

public interface IThemisContainer {
    //页面名称（页面渲染名称--白屏）
    public String getPageName();

    //页面URL地址（页面库衍生--数据分析）
    public String getPageURL();
}
