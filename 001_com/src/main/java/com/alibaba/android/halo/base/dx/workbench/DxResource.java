/*
 * Plain holder for one template entry of a workbench push, filled by fastjson from a JSON object
 * and read back through its accessors. Every field is public and also has a getter and setter
 * pair. Nothing is validated, so a key missing from the JSON leaves its field at the Java default
 * of 0, false or null. WorkbenchClient reads only componentName and androidUrl from it.
 */
package com.alibaba.android.halo.base.dx.workbench;

/**
 * Property names follow the accessor names, so a JSON key such as componentName or androidUrl
 * binds to the field of the same name.
 */
public class DxResource {
    //截止时间
    public long timeStep;
    //发布环境
    public boolean prePub;
    //模板id
    public int templateId;
    //模板名称
    public String templateName;
    //业务条线
    public String bizType;
    //模板code
    public String bizCode;
    //模板版本
    public int version;
    //compilerVersion
    public String compilerVersion;
    //源码
    public String source;
    //ios 支持
    public String iosUrl;
    //android 支持
    public String androidUrl;
    //h5 支持 用于降级h5或者自定义渲染
    public String h5Url;
    //组件名称
    public String componentName;
    /**
     * Unlike androidUrl, the three cdn addresses are not used when the client builds its component
     * descriptors.
     */
    public String cdnIOS;
    public String cdnAndroid;
    public String cdnH5;
    //模块名称
    public String appName;
    //mock
    public String mock;
    //title
    public String title;

    /**
     * timeStep holds only what the JSON carried; the client stamps its descriptors with the
     * receive time instead of this value.
     */
    public long getTimeStep() {
        return timeStep;
    }

    public void setTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * The is prefix makes the bean property prePub, matching the field and its JSON key.
     */
    public boolean isPrePub() {
        return prePub;
    }

    public void setPrePub(boolean prePub) {
        this.prePub = prePub;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * version is an int from the JSON and stays 0 when absent; the descriptor version the client
     * sends is a separate timestamp string.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCompilerVersion() {
        return compilerVersion;
    }

    public void setCompilerVersion(String compilerVersion) {
        this.compilerVersion = compilerVersion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    /**
     * Becomes the url of the descriptor built for this entry; a null here is put into that
     * descriptor as is.
     */
    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getCdnIOS() {
        return cdnIOS;
    }

    public void setCdnIOS(String cdnIOS) {
        this.cdnIOS = cdnIOS;
    }

    public String getCdnAndroid() {
        return cdnAndroid;
    }

    public void setCdnAndroid(String cdnAndroid) {
        this.cdnAndroid = cdnAndroid;
    }

    public String getCdnH5() {
        return cdnH5;
    }

    public void setCdnH5(String cdnH5) {
        this.cdnH5 = cdnH5;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMock() {
        return mock;
    }

    public void setMock(String mock) {
        this.mock = mock;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
