/*
 * Serializable holder for share-code parameters: seven strings set through the constructor and
 * read through getters. The QR image is the only field with a setter.
 */
package com.quanoto.android.megability_sharepanel_kit;

import java.io.Serializable;

public class MiaoCodeParams  implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read and assign them directly
     * without going through the getters.
     */
    String options;
    String url;
    String title;
    String openAppName;
    String extendInfo;
    String wxMiniProgramQrImage;
    String wxMiniProgramImageContent;

    /**
     * Arguments are stored in declaration order without validation, so any of them may be null.
     * Callers must keep this argument order, because every parameter has the same type and a swap
     * would not fail to compile.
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

    public String getOptions() {
        return options;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getOpenAppName() {
        return openAppName;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getWxMiniProgramQrImage() {
        return wxMiniProgramQrImage;
    }

    public void setWxMiniProgramQrImage(String wxMiniProgramQrImage) {
        this.wxMiniProgramQrImage = wxMiniProgramQrImage;
    }

    public String getWxMiniProgramImageContent() {
        return wxMiniProgramImageContent;
    }
}
