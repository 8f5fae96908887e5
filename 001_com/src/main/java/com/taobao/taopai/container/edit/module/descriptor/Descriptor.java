package com.taobao.taopai.container.edit.module.descriptor;

import org.json.JSONObject;

/**
 * A part of the editor described by a JSON object of the editor's configuration; its properties
 * (such as {@link ModuleDescriptor#PROPERTY_IS_EDITABLE}) are read from that object.
 */
public abstract class Descriptor {

    protected final JSONObject json;

    protected Descriptor(JSONObject json) {
        this.json = json;
    }

    /** The property's value, or the default when the object has none or it is no boolean. */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        return json.optBoolean(name, defaultValue);
    }
}
