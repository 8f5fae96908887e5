/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An Ultron page as parsed: every component by key, the root, the rendered components in order,
 * the templates, the inputs of async requests, and the engine that builds requests.
 */
public class DMContext implements IDMContext {

    private final boolean gzip;
    private Context context;
    private final DMEngine engine = new DMEngine();
    final Map<String, DMComponent> componentMap = new LinkedHashMap<>();
    final Map<String, DMComponent> renderComponentMap = new LinkedHashMap<>();
    List<IDMComponent> components = new ArrayList<>();
    DMComponent rootComponent;
    List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();
    JSONArray input;
    JSONObject endpoint;
    JSONObject protocol;

    public DMContext(boolean gzip) {
        this.gzip = gzip;
    }

    public DMContext(boolean gzip, Context context) {
        this(gzip);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DMEngine getEngine() {
        return engine;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    @Override
    public void setComponents(List<IDMComponent> components) {
        this.components = components == null ? new ArrayList<IDMComponent>() : components;
    }

    public Map<String, DMComponent> getComponentMap() {
        return componentMap;
    }

    public Map<String, DMComponent> getRenderComponentMap() {
        return renderComponentMap;
    }

    public DMComponent getRootComponent() {
        return rootComponent;
    }

    /** The component of that key, or else the first of that tag. */
    public IDMComponent getComponentByName(String name) {
        if (name == null) {
            return null;
        }
        DMComponent component = componentMap.get(name);
        if (component != null) {
            return component;
        }
        for (DMComponent c : componentMap.values()) {
            if (name.equals(c.getTag())) {
                return c;
            }
        }
        return null;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return dynamicTemplateList;
    }

    /** The keys of the components an async request carries besides its trigger. */
    public JSONArray getInput() {
        return input;
    }

    public JSONObject getEndpoint() {
        return endpoint;
    }

    /**
     * The components under the component of that key, depth first (the root itself not
     * included); empty for an unknown key.
     */
    public List<IDMComponent> getComponentsByRoot(String rootKey) {
        List<IDMComponent> out = new ArrayList<>();
        DMComponent root = rootKey == null ? null : componentMap.get(rootKey);
        if (root != null) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(IDMComponent parent, List<IDMComponent> out) {
        for (IDMComponent child : parent.getChildren()) {
            out.add(child);
            collect(child, out);
        }
    }

    /** Forgets the parsed page. */
    public void reset() {
        componentMap.clear();
        renderComponentMap.clear();
        components = new ArrayList<>();
        rootComponent = null;
        dynamicTemplateList = new ArrayList<>();
        input = null;
        endpoint = null;
        protocol = null;
    }
}
