/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.flat;

/** A component that may draw through a flat widget of type T instead of a view of its own. */
public interface FlatComponent<T> {

    /** Whether this component gets a view of its own. */
    boolean promoteToView(boolean checkAncestor);

    /** The widget it draws through while it has no view. */
    T getOrCreateFlatWidget();
}
