package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Applies the merge directives of descriptor JSON.
 *
 * <p>A member may be written {@code key@override} (its value replaces the base value) or
 * {@code key@append} (an array is appended to the base array, an object is merged into the base
 * object, a string is appended to the base string). A plain key merges objects member by member
 * and replaces every other value. A child descriptor is merged over its resolved parent the same
 * way; the child's template identity wins and the parent link is dropped.</p>
 */
public final class DCardDescriptorMerger {
    private static final String OVERRIDE = "@override";
    private static final String APPEND = "@append";

    private DCardDescriptorMerger() {}

    /** Resolves the directives of one descriptor against itself, recursively. */
    public static JsonObject normalizeDescriptor(JsonObject descriptor) throws DCardProtocolException {
        return normalize(descriptor, "$");
    }

    /** Merges a child descriptor over its resolved parent and validates the result. */
    public static DCardDescriptor merge(DCardDescriptor parent, DCardDescriptor child)
            throws DCardProtocolException {
        if (parent == null || child == null) {
            throw new DCardProtocolException("$", "parent and child descriptors are required");
        }
        JsonObject merged = parent.toJson();
        JsonObject source = child.getSourceJson();
        source.remove("template");
        applyOver(merged, source, "$");
        JsonObject template = child.toJson().getAsJsonObject("template");
        template.remove("parentTemplate");
        merged.add("template", template);
        return DCardProtocolParser.parseDescriptor(merged.toString());
    }

    private static JsonObject normalize(JsonObject object, String path) throws DCardProtocolException {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            if (isDirective(key)) {
                continue;
            }
            String memberPath = ProtocolJson.memberPath(path, key);
            result.add(key, normalizeElement(entry.getValue(), memberPath));
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            if (!isDirective(key)) {
                continue;
            }
            String memberPath = ProtocolJson.memberPath(path, key);
            String base = baseKey(key);
            if (base.isEmpty()) {
                throw new DCardProtocolException(memberPath, "merge directive needs a key");
            }
            JsonElement value = normalizeElement(entry.getValue(), memberPath);
            if (key.endsWith(OVERRIDE)) {
                if (object.has(base + APPEND)) {
                    throw new DCardProtocolException(memberPath, "a key may not be both appended and overridden");
                }
                result.add(base, value);
            } else {
                result.add(base, append(result.get(base), value, memberPath));
            }
        }
        return result;
    }

    private static JsonElement normalizeElement(JsonElement value, String path) throws DCardProtocolException {
        if (value == null) {
            return null;
        }
        if (value.isJsonObject()) {
            return normalize(value.getAsJsonObject(), path);
        }
        if (value.isJsonArray()) {
            JsonArray result = new JsonArray();
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                result.add(normalizeElement(array.get(i), path + "[" + i + "]"));
            }
            return result;
        }
        return value.deepCopy();
    }

    /** Writes {@code overlay} (directives allowed) into {@code base}, which is changed in place. */
    private static void applyOver(JsonObject base, JsonObject overlay, String path) throws DCardProtocolException {
        for (Map.Entry<String, JsonElement> entry : overlay.entrySet()) {
            String key = entry.getKey();
            String memberPath = ProtocolJson.memberPath(path, key);
            if (isDirective(key)) {
                String target = baseKey(key);
                JsonElement value = normalizeElement(entry.getValue(), memberPath);
                if (key.endsWith(OVERRIDE)) {
                    base.add(target, value);
                } else {
                    base.add(target, append(base.get(target), value, memberPath));
                }
                continue;
            }
            JsonElement value = entry.getValue();
            JsonElement current = base.get(key);
            if (current != null && current.isJsonObject() && value != null && value.isJsonObject()) {
                applyOver(current.getAsJsonObject(), value.getAsJsonObject(), memberPath);
            } else {
                base.add(key, normalizeElement(value, memberPath));
            }
        }
    }

    private static JsonElement append(JsonElement base, JsonElement addition, String path)
            throws DCardProtocolException {
        if (base == null || base.isJsonNull()) {
            return addition;
        }
        if (base.isJsonArray() && addition.isJsonArray()) {
            JsonArray result = base.getAsJsonArray().deepCopy();
            result.addAll(addition.getAsJsonArray());
            return result;
        }
        if (base.isJsonObject() && addition.isJsonObject()) {
            JsonObject result = base.getAsJsonObject().deepCopy();
            applyOver(result, addition.getAsJsonObject(), path);
            return result;
        }
        if (base.isJsonPrimitive() && base.getAsJsonPrimitive().isString()
                && addition.isJsonPrimitive() && addition.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(base.getAsString() + addition.getAsString());
        }
        throw new DCardProtocolException(path, "@append needs two arrays, two objects or two strings");
    }

    private static boolean isDirective(String key) {
        return key.endsWith(OVERRIDE) || key.endsWith(APPEND);
    }

    private static String baseKey(String key) {
        return key.substring(0, key.length() - (key.endsWith(OVERRIDE) ? OVERRIDE.length() : APPEND.length()));
    }
}
