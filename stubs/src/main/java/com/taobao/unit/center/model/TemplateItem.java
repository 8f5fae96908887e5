/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.model;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/** A card template: its name, version, download url and height. */
public class TemplateItem {
    public String name;
    public long version;
    public String url;
    public Integer height;

    public TemplateItem(String name, long version, String url, Integer height) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.height = height;
    }

    /** The DX template item of the same name, version and url. */
    public static DXTemplateItem convertToDinamicItem(TemplateItem item) {
        DXTemplateItem dx = new DXTemplateItem();
        dx.name = item.name;
        dx.version = item.version;
        dx.templateUrl = item.url;
        return dx;
    }

    @Override
    public String toString() {
        return "TemplateItem(" + name + ", " + version + ")";
    }
}
