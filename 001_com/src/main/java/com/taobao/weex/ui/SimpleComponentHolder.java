/*
 * Pairs a component class with an optional creator. getComponentClass hands the class back, and
 * createInstance builds a component either through the creator or reflectively through the class's
 * constructor.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Holds a component class: makes it with the given creator, or with its constructor
 * (WXSDKInstance, WXVContainer, BasicComponentData).
 */
public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<? extends WXComponent> clazz;
    /**
     * Null when made with the one-argument constructor; createInstance then falls back to
     * reflection.
     */
    private final ComponentCreator creator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz) {
        this(clazz, null);
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        this.clazz = clazz;
        this.creator = creator;
    }

    @Override
    public Class<?> getComponentClass() {
        return clazz;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData data)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        // A creator, when given, takes precedence, and the class's constructor is never looked up.
        if (creator != null) {
            return creator.createInstance(instance, parent, data);
        }
        try {
            // getConstructor finds only a public constructor with exactly these three parameter
            // types, such as WXDiv's.
            Constructor<? extends WXComponent> c = clazz.getConstructor(WXSDKInstance.class, WXVContainer.class,
                    BasicComponentData.class);
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            return c.newInstance(instance, parent, data);
        } catch (NoSuchMethodException e) {
            // A missing constructor is reported as InstantiationException, so callers see only the
            // three declared exception types.
            throw new InstantiationException("no constructor for " + clazz.getName());
        }
    }
}
