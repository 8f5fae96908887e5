/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.Map;

/**
 * Reads an Ultron response into its context:
 * <ul>
 * <li>"data": the components by key;</li>
 * <li>"hierarchy": {"root": key, "structure": {key: [child keys]}}; the leaves under the root,
 * in order, are the rendered components;</li>
 * <li>"container": {"data": [{"name", "version", "url", "containerType", "type": [component
 * types]}]}: the templates, which give each component its renderer;</li>
 * <li>"linkage": {"input": [keys]}, and "endpoint".</li>
 * </ul>
 */
public class ParseResponseHelper {

    private final DMContext context;

    public ParseResponseHelper(DMContext context) {
        this.context = context;
    }

    /** Parses the response given as UTF-8 JSON bytes; false when it holds no data. */
    public boolean parseResponse(byte[] response) {
        if (response == null || response.length == 0) {
            return false;
        }
        Object parsed = com.alibaba.fastjson.JSON.parse(new String(response, java.nio.charset.StandardCharsets.UTF_8));
        return parsed instanceof JSONObject && parseResponse((JSONObject) parsed);
    }

    /** Parses the response; false when it holds no data. */
    public boolean parseResponse(JSONObject protocol) {
        if (protocol == null) {
            return false;
        }
        JSONObject data = protocol.getJSONObject("data");
        if (data != null && protocol.get("hierarchy") == null && protocol.get("container") == null
                && (data.get("hierarchy") != null || data.get("container") != null)) {
            // A whole gateway answer ({"data": protocol, ...}) is read as the protocol it carries.
            protocol = data;
            data = protocol.getJSONObject("data");
        }
        if (data == null) {
            return false;
        }
        context.reset();
        context.protocol = protocol;
        context.endpoint = protocol.getJSONObject("endpoint");
        JSONObject linkage = protocol.getJSONObject("linkage");
        context.input = linkage == null ? null : linkage.getJSONArray("input");

        JSONObject container = protocol.getJSONObject("container");
        JSONArray templates = container == null ? null : container.getJSONArray("data");
        if (templates != null) {
            for (Object o : templates) {
                if (o instanceof JSONObject) {
                    JSONObject t = (JSONObject) o;
                    DynamicTemplate template = new DynamicTemplate();
                    template.name = t.getString("name");
                    template.version = t.getString("version");
                    template.url = t.getString("url");
                    template.containerType = t.getString("containerType");
                    template.type = t.getJSONArray("type");
                    context.dynamicTemplateList.add(template);
                }
            }
        }

        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof JSONObject) {
                DMComponent component = new DMComponent(e.getKey(), (JSONObject) e.getValue());
                component.setContainerType(containerTypeOf(component.getType()));
                component.setContainerInfo(containerInfoOf(component.getType()));
                context.componentMap.put(e.getKey(), component);
            }
        }

        JSONObject hierarchy = protocol.getJSONObject("hierarchy");
        String root = hierarchy == null ? null : hierarchy.getString("root");
        JSONObject structure = hierarchy == null ? null : hierarchy.getJSONObject("structure");
        context.rootComponent = root == null ? null : context.componentMap.get(root);
        if (context.rootComponent != null) {
            build(context.rootComponent, structure, 0);
        } else {
            for (DMComponent component : context.componentMap.values()) {
                addRendered(component);
            }
        }
        return true;
    }

    private void build(DMComponent parent, JSONObject structure, int depth) {
        JSONArray childKeys = structure == null ? null : structure.getJSONArray(parent.getKey());
        if (childKeys == null || childKeys.isEmpty() || depth > 64) {
            addRendered(parent);
            return;
        }
        for (Object key : childKeys) {
            DMComponent child = context.componentMap.get(String.valueOf(key));
            if (child != null) {
                parent.addChild(child);
                build(child, structure, depth + 1);
            }
        }
    }

    private void addRendered(DMComponent component) {
        context.renderComponentMap.put(component.getKey(), component);
        context.components.add(component);
    }

    private JSONObject containerInfoOf(String componentType) {
        for (DynamicTemplate template : context.dynamicTemplateList) {
            if (template.type != null && componentType != null && template.type.contains(componentType)) {
                JSONObject info = new JSONObject();
                info.put("name", template.name);
                info.put("version", template.version);
                info.put("url", template.url);
                info.put("containerType", template.containerType);
                return info;
            }
        }
        return null;
    }

    private String containerTypeOf(String componentType) {
        for (DynamicTemplate template : context.dynamicTemplateList) {
            if (template.type != null && componentType != null && template.type.contains(componentType)) {
                return template.containerType;
            }
        }
        return "native";
    }
}
