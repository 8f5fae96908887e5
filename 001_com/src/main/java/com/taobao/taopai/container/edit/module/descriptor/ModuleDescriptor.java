/*
 * Builds module descriptors from a JSON array and indexes them by each object's "type" value in a
 * map the caller supplies. The private constructor passes the object to the base descriptor, then
 * reads "name" and "type". fillIntoMap is the only public way to create instances.
 */
package com.taobao.taopai.container.edit.module.descriptor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuleDescriptor extends Descriptor {

    /**
     * 是否可以编辑
     */
    public static final String PROPERTY_IS_EDITABLE = "editable";

    /**
     * 是否自动选中
     */
    public static final String PROPERTY_IS_AUTOSHOW = "autoshow";

    public final String moduleName;

    public final String typeName;

    private ModuleDescriptor(JSONObject json) {
        super(json);
        this.moduleName = json.optString("name");
        this.typeName = json.optString("type");
    }

    private static ModuleDescriptor createFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ModuleDescriptor(json);
    }

    public static void fillIntoMap(JSONArray array, HashMap<String, ModuleDescriptor> map) {
        if (array == null) {
            return;
        }
        // Entries that are not JSON objects come back null from optJSONObject and are skipped.
        // Entries with the same type overwrite earlier ones, so the last one wins.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ModuleDescriptor moduleDescriptor = createFromJson(object);
            if (moduleDescriptor != null) {
                map.put(moduleDescriptor.typeName, moduleDescriptor);
            }
        }
    }
}
