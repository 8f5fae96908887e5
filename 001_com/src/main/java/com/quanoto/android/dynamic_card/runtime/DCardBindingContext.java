/*
 * Builds a JSON snapshot of role-specific data for one card render. The Builder checks the role
 * when it is created and deep-copies each user and extras object as it is set. build() then writes
 * role flags, both users, the non-null ids and the SDK platform fields over a copy of extras, so
 * these keys replace any extras entries of the same name. Callers only ever receive deep copies
 * through toJson().
 */
package com.quanoto.android.dynamic_card.runtime;

import com.google.gson.JsonObject;

/**
 * Role-aware binding data handed to a card render: the message role, both users, optional ids and
 * the SDK platform info.
 */
public final class DCardBindingContext {
    public static final String ROLE_SENDER = "sender";
    public static final String ROLE_RECEIVER = "receiver";

    /**
     * Built only from deep copies in build() and never handed out directly, so the snapshot stays
     * exactly as it was built.
     */
    private final JsonObject value;

    private DCardBindingContext(JsonObject value) {
        this.value = value;
    }

    public JsonObject toJson() {
        // Each call returns a fresh deep copy, so the engine can add sendType to its copy without
        // changing this context or later renders that reuse it.
        return value.deepCopy();
    }

    /** Creates a role-aware binding builder. The role must be {@link #ROLE_SENDER} or {@link #ROLE_RECEIVER}. */
    public static Builder builder(String messageRole) {
        return new Builder(messageRole);
    }

    public static final class Builder {
        private final String messageRole;
        private JsonObject currentUser = new JsonObject();
        private JsonObject peerUser = new JsonObject();
        private JsonObject extras = new JsonObject();
        private String targetUserId;
        private String senderId;
        private String conversationId;
        private String sendType;

        private Builder(String messageRole) {
            // Any other string, including null or "Sender" in a different case, throws here when
            // the builder is created, so build() never sees an invalid role.
            if (!ROLE_SENDER.equals(messageRole) && !ROLE_RECEIVER.equals(messageRole)) {
                throw new IllegalArgumentException("messageRole must be sender or receiver");
            }
            this.messageRole = messageRole;
        }

        public Builder currentUser(JsonObject currentUser) {
            // copyObject turns null into an empty object, so currentUser, peerUser and extras are
            // never null and build() can deep-copy them without checks.
            this.currentUser = copyObject(currentUser);
            return this;
        }

        public Builder peerUser(JsonObject peerUser) {
            this.peerUser = copyObject(peerUser);
            return this;
        }

        public Builder extras(JsonObject extras) {
            this.extras = copyObject(extras);
            return this;
        }

        public Builder targetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
            return this;
        }

        public Builder senderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder conversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder sendType(String sendType) {
            this.sendType = sendType;
            return this;
        }

        public DCardBindingContext build() {
            // Extras form the base object, and every key written after this overwrites an extras
            // entry of the same name. For example, extras {"isSender":false} with role sender ends
            // up with isSender true.
            final JsonObject json = extras.deepCopy();
            // A repeat key coming from extras is dropped and is not written back later, so it
            // never reaches the bindings.
            json.remove("repeat");
            json.addProperty("messageRole", messageRole);
            // Both flags are always written, so a sender context yields isSender true and
            // isReceiver false, and a receiver context yields the reverse.
            json.addProperty("isSender", ROLE_SENDER.equals(messageRole));
            json.addProperty("isReceiver", ROLE_RECEIVER.equals(messageRole));
            json.add("currentUser", currentUser.deepCopy());
            json.add("peerUser", peerUser.deepCopy());
            // Null ids are left out of the JSON instead of being written as JSON null.
            putOptional(json, "targetUserId", targetUserId);
            putOptional(json, "senderId", senderId);
            putOptional(json, "conversationId", conversationId);
            putOptional(json, "sendType", sendType);
            // Only the platform and dcard members of the SDK info are copied into the bindings.
            final JsonObject sdkInfo = DCardSdkInfo.toJson();
            json.add("platform", sdkInfo.get("platform"));
            json.add("dcard", sdkInfo.getAsJsonObject("dcard"));
            return new DCardBindingContext(json);
        }

        private static JsonObject copyObject(JsonObject source) {
            return source == null ? new JsonObject() : source.deepCopy();
        }

        private static void putOptional(JsonObject json, String key, String value) {
            if (value != null) {
                json.addProperty(key, value);
            }
        }
    }
}
