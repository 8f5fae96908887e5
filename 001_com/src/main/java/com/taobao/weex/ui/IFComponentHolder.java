package com.taobao.weex.ui;

/** Holds a registered component class and how to make it. */
public interface IFComponentHolder extends ComponentCreator {
    Class<?> getComponentClass();
}
