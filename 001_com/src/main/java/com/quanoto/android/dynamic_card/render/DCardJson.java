/*
 * Deep-copies Gson JSON trees so that a value stored in a holder object shares no mutable node
 * with the caller. copyObject turns null into a new empty object and hands anything else to
 * copyElement, which rebuilds primitives and recurses through arrays and objects.
 */
package com.quanoto.android.dynamic_card.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class DCardJson {
    private DCardJson() {}

    /**
     * A null input yields a fresh empty JsonObject, so holders never store null; a non-null input
     * copies back to an object, so the cast cannot fail.
     */
    static JsonObject copyObject(final JsonObject object) {
        if (object == null) {
            return new JsonObject();
        }
        return copyElement(object).getAsJsonObject();
    }

    static JsonElement copyElement(final JsonElement element) {
        // Java null and JsonNull both map to the shared JsonNull instance.
        if (element == null || element.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (element.isJsonPrimitive()) {
            final JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return new JsonPrimitive(primitive.getAsBoolean());
            }
            if (primitive.isNumber()) {
                return new JsonPrimitive(primitive.getAsNumber());
            }
            // Any primitive that is neither boolean nor number is rebuilt from its string value.
            return new JsonPrimitive(primitive.getAsString());
        }
        if (element.isJsonArray()) {
            final JsonArray array = new JsonArray();
            for (final JsonElement item : element.getAsJsonArray()) {
                array.add(copyElement(item));
            }
            return array;
        }
        // Any element that is not null, primitive or array is treated as an object; keys are
        // re-added in entrySet order, so key order is kept.
        final JsonObject object = new JsonObject();
        for (final Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            object.add(entry.getKey(), copyElement(entry.getValue()));
        }
        return object;
    }
}
