/*
 * One factory method that turns a page instance, a parent container and component data into a
 * component; SimpleComponentHolder implements it through IFComponentHolder.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

/** Makes a component of a page. */
public interface ComponentCreator {
    /**
     * The reflection exceptions are declared so that implementations may build components through
     * constructors.
     */
    WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData)
            throws IllegalAccessException, InvocationTargetException, InstantiationException;
}
