/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui;

/** Holds a registered component class and how to make it. */
public interface IFComponentHolder extends ComponentCreator {
    Class<?> getComponentClass();
}
