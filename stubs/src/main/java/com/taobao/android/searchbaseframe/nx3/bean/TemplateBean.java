/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.bean;

/** A dynamic (weex/muise) template: its name, version, URL and, once loaded, its content. */
public class TemplateBean {
}
