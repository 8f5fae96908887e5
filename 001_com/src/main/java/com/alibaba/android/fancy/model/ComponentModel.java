package com.alibaba.android.fancy.model;

/** The data of one list item: its component type, name and version, and the id made of them. */
public interface ComponentModel {
    String getComponentId();

    String getComponentType();

    String getComponentName();

    String getComponentVersion();
}
