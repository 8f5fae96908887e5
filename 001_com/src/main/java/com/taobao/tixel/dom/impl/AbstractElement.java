package com.taobao.tixel.dom.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.value.UnitFloat;

import java.util.HashMap;

/**
 * An element that keeps its numbered properties in a map (each as a {@link UnitFloat}). A set
 * replaces the map with a changed copy, so a clone made by {@link #cloneNode(boolean)} (which
 * shares the map) never sees later changes of the original.
 */
public abstract class AbstractElement extends DefaultNode implements Element {

    private HashMap<Integer, UnitFloat> properties = new HashMap<>();

    private Metadata<?> metadata;

    /**
     * Takes the other element's properties and metadata, as a copy of it does. The map is
     * replaced on every set, so sharing it keeps the two apart.
     */
    protected void copyPropertiesFrom(AbstractElement other) {
        this.properties = other.properties;
        this.metadata = other.metadata;
    }

    @Override
    public boolean setFloatProperty(int id, float value) {
        return setUnitFloatProperty(id, value, 0);
    }

    @Override
    public boolean setIntegerProperty(int id, int value) {
        return setUnitFloatProperty(id, value, 0);
    }

    @Override
    public boolean setUnitFloatProperty(int id, float value, int unit) {
        HashMap<Integer, UnitFloat> copy = properties == null ? new HashMap<>() : new HashMap<>(properties);
        copy.put(id, new UnitFloat(value, unit));
        properties = copy;
        return true;
    }

    @Override
    public float getFloatProperty(int id, float defaultValue) {
        UnitFloat value = properties == null ? null : properties.get(id);
        return value == null ? defaultValue : value.value;
    }

    @Override
    public int getIntegerProperty(int id, int defaultValue) {
        UnitFloat value = properties == null ? null : properties.get(id);
        return value == null ? defaultValue : (int) value.value;
    }

    @Override
    public boolean getProperty(int id, UnitFloat out) {
        UnitFloat value = properties == null ? null : properties.get(id);
        if (value == null) {
            return false;
        }
        out.value = value.value;
        out.type = value.type;
        return true;
    }

    @JSONField(serialize = false)
    @Override
    public Metadata<?> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata<?> metadata) {
        this.metadata = metadata;
    }
}
