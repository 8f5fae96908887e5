/*
 * Serializable holder of seven string parameters, all passed in one constructor call in a fixed
 * order. Each value has a getter, and only wxMiniProgramQrImage also has a setter, so it is the
 * one value that can change after construction. The fields are package-private, so classes in the
 * same package can read them directly.
 */
package com.taobao.quatavio.model;

import java.io.Serializable;

public class MiaoCodeParams implements Serializable{
    String options;
    String url;
    String title;
    String openAppName;
    String extendInfo;
    String wxMiniProgramQrImage;
    String wxMiniProgramImageContent;

    /**
     * All seven parameters are Strings, so a swapped pair still compiles; callers must follow this
     * exact order.
     */
    public MiaoCodeParams(String options, String url, String title, String openAppName, String extendInfo, String wxMiniProgramQrImage, String wxMiniProgramImageContent) {
        this.options = options;
        this.url = url;
        this.title = title;
        this.openAppName = openAppName;
        this.extendInfo = extendInfo;
        this.wxMiniProgramQrImage = wxMiniProgramQrImage;
        this.wxMiniProgramImageContent = wxMiniProgramImageContent;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getOpenAppName() {
        return openAppName;
    }

    public String getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }



    public String getWxMiniProgramImageContent() {
        return wxMiniProgramImageContent;
    }

    public String getWxMiniProgramQrImage() {
        return wxMiniProgramQrImage;
    }

    public void setWxMiniProgramQrImage(String wxMiniProgramQrImage) {
        this.wxMiniProgramQrImage = wxMiniProgramQrImage;
    }
}
