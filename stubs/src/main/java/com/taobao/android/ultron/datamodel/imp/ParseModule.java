/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * How responses are parsed; subclasses adjust it.
 */
public class ParseModule {

    /** "header", "footer" or "body": the component's "position". */
    public static String getComponentPosition(IDMComponent component) {
        String position = component == null ? null : component.getPosition();
        if ("header".equals(position) || "footer".equals(position)) {
            return position;
        }
        return "body";
    }
}
