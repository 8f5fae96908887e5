/*
 * Rewrites a dynamic-card message payload given as UTF-8 JSON bytes before templates read it. An
 * object payload loses its businessID when that is the dynamic-card marker, gets bizData.jumpurl
 * copied to cardJumpUrl, and for the auth-pending and invitation templates gets the jumpBtn title
 * and URL lifted into bizData; the result is re-serialized as compact JSON. Non-object or
 * unparseable input comes back as the same array, and null gives null.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Normalizes dynamic-card custom message payloads: drops the redundant
 * businessID marker and copies v9 bizData fields into the keys templates read.
 */
public final class DCardMessageNormalizer {

    private static final String TEMPLATE_AUTH_PENDING = "dcard_member_auth_pending";
    private static final String TEMPLATE_INVITATION = "dcard_member_invitation";

    private DCardMessageNormalizer() {
    }

    public static byte[] normalize(byte[] payload) {
        if (payload == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(
                    new String(payload, StandardCharsets.UTF_8));
            // Arrays and primitives are returned unchanged as the original array.
            if (!element.isJsonObject()) {
                return payload;
            }
            JsonObject root = element.getAsJsonObject();
            removeRedundantBusinessId(root);
            promoteV9Fields(root);
            return root.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException ignored) {
            return payload;
        }
    }

    private static void removeRedundantBusinessId(JsonObject root) {
        JsonElement businessId = root.get("businessID");
        // Only the exact string marker is removed; a businessID with another value or an object
        // value stays.
        if (businessId != null
                && businessId.isJsonPrimitive()
                && "im_dynamic_card".equals(businessId.getAsString())) {
            root.remove("businessID");
        }
    }

    private static void promoteV9Fields(JsonObject root) {
        JsonObject bizData = objectValue(root.get("bizData"));
        if (bizData == null) {
            return;
        }
        // Source and target are the same object: {"jumpurl":"x"} becomes
        // {"jumpurl":"x","cardJumpUrl":"x"}. This runs for every template, before the id check.
        copyStringWhenMissing(bizData, "jumpurl", bizData, "cardJumpUrl");

        JsonObject template = objectValue(root.get("template"));
        String templateId = template == null
                ? null
                : stringValue(template.get("id"));
        // A missing template object or a non-string id also ends here, so only the two named
        // templates get jumpBtn fields.
        if (!TEMPLATE_AUTH_PENDING.equals(templateId)
                && !TEMPLATE_INVITATION.equals(templateId)) {
            return;
        }

        JsonObject jumpButton = objectValue(bizData.get("jumpBtn"));
        if (jumpButton == null) {
            return;
        }
        copyStringWhenMissing(jumpButton, "actionTitle", bizData, "actionTitle");
        copyStringWhenMissing(jumpButton, "jumpUrl", bizData, "jumpUrl");
    }

    private static boolean copyStringWhenMissing(
            JsonObject source,
            String sourceKey,
            JsonObject target,
            String targetKey) {
        // Never overwrites: a key already present, even as JSON null, keeps its value.
        if (target.has(targetKey)) {
            return false;
        }
        JsonElement value = source.get(sourceKey);
        // Only string primitives are copied; a numeric or boolean value, or an object, is skipped.
        if (value == null
                || !value.isJsonPrimitive()
                || !value.getAsJsonPrimitive().isString()) {
            return false;
        }
        target.addProperty(targetKey, value.getAsString());
        return true;
    }

    private static JsonObject objectValue(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String stringValue(JsonElement element) {
        return element != null
                && element.isJsonPrimitive()
                && element.getAsJsonPrimitive().isString()
                ? element.getAsString()
                : null;
    }
}
