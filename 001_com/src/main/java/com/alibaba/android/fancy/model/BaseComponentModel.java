/*
 * Holds a component's type, name and version as final fields and exposes them through
 * ComponentModel. The component id is built by joining the three with colons.
 */
package com.alibaba.android.fancy.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ComponentModel} 的基础抽象实现类，保持与组件类的 Type，Name，Version 一致性
 *
 */
public abstract class BaseComponentModel implements ComponentModel {

    private final String componentType;
    private final String componentName;
    private final String componentVersion;

    /**
     * 组件的默认的实现类构造函数
     *
     * @param componentType    组件类型，不可为 null
     * @param componentName    组件名字，不可为 null
     * @param componentVersion 组件版本，可以为 null
     */
    public BaseComponentModel(@NonNull String componentType, @NonNull String componentName, @Nullable String componentVersion) {
        this.componentType = componentType;
        this.componentName = componentName;
        this.componentVersion = componentVersion;
    }

    @Override
    public String getComponentId() {
        // Goes through the getters, so subclasses that override them also change the id; a null
        // version appears as the text null, e.g. type list and name card give list:card:null.
        return getComponentType() + ":" + getComponentName() + ":" + getComponentVersion();
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public String getComponentType() {
        return componentType;
    }

    @Override
    public String getComponentVersion() {
        return componentVersion;
    }
}
