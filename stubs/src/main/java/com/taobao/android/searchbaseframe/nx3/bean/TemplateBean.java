/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.bean;

/** A dynamic (weex/muise) template: its name, version, URL and, once loaded, its content. */
public class TemplateBean {

    public String templateName;
    public String version;
    public String url;
    public String md5;
    public String binary;

    public TemplateBean() {
    }

    public TemplateBean(String templateName, String version, String url) {
        this.templateName = templateName;
        this.version = version;
        this.url = url;
    }
}
