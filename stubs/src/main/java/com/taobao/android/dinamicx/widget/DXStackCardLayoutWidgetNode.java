/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

/**
 * A kind of layout node of the template language.
 */
public class DXStackCardLayoutWidgetNode extends DXLayout {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXStackCardLayoutWidgetNode();
    }
}
