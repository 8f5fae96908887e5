/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

/**
 * The root of an expanded template: names the template it came from.
 */
public class DXTemplateWidgetNode extends DXWidgetNode {

    protected String name;
    protected String version;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXTemplateWidgetNode();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
