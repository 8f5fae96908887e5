/*
 * Rebuilds component lists, inserting a BundleLineComponent directly before each component whose
 * cornerType field is "both" or "top". One splitAndProcessComponent overload writes the rebuilt
 * list back into the IDMContext through setComponents; the other returns it. Both skip null
 * components and components without fields, and both leave the input list unmodified.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.content.Context;

import com.alibaba.android.fancy.ultron.data.BundleLineComponent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

public class DataParseUtil {
    /**
     * Example: cornerType "top" adds two entries, the line and then the component; "bottom", a
     * missing value or any other value adds only the component.
     */
    public static void addBundleLine(IDMComponent idmComponent, List<IDMComponent> components) {
        if (idmComponent == null || components == null) {
            return;
        }
        String cornerType = idmComponent.getFields().getString("cornerType");
        if ("both".equals(cornerType) || "top".equals(cornerType)) {
            components.add(new BundleLineComponent());
            components.add(idmComponent);
        } else {
            components.add(idmComponent);
        }
    }

    public static void splitAndProcessComponent(IDMContext dmContext, Context context) {
        if (dmContext == null || context == null) {
            return;
        }
        List<IDMComponent> components = dmContext.getComponents();
        if (components == null) {
            return;
        }
        // The rebuilt list is built separately while the old one is iterated, then replaces it in
        // one setComponents call.
        List<IDMComponent> newComponents = new ArrayList<IDMComponent>();
        for (IDMComponent component : components) {
            if (component != null && component.getFields() != null) {
                addBundleLine(component, newComponents);
            }
        }
        dmContext.setComponents(newComponents);
    }

    public static List<IDMComponent> splitAndProcessComponent(List<IDMComponent> components, Context context) {
        if (components == null || context == null) {
            // A null list or a null context returns an empty list rather than null.
            return new ArrayList<IDMComponent>();
        }
        List<IDMComponent> newComponents = new ArrayList<IDMComponent>();
        for (IDMComponent component : components) {
            if (component != null && component.getFields() != null) {
                addBundleLine(component, newComponents);
            }
        }
        return newComponents;
    }
}
