package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonObject;

/** A parsed IM message that carries a DCard: the template it names and its bizData. */
public final class DCardMessage {
    private final String businessId;
    private final int elemType;
    private final String sendType;
    private final DCardTemplate template;
    private final JsonObject bizData;
    private final JsonObject rawMessage;

    public DCardMessage(
            String businessId,
            int elemType,
            String sendType,
            DCardTemplate template,
            JsonObject bizData,
            JsonObject rawMessage) {
        this.businessId = businessId;
        this.elemType = elemType;
        this.sendType = sendType;
        this.template = template;
        this.bizData = ProtocolJson.copyObject(bizData);
        this.rawMessage = ProtocolJson.copyObject(rawMessage);
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getElemType() {
        return elemType;
    }

    /** The cloud data's sendType as text, or null when the message has none. */
    public String getSendType() {
        return sendType;
    }

    public DCardTemplate getTemplate() {
        return template;
    }

    /** A copy of the message's bizData. */
    public JsonObject getBizData() {
        return bizData.deepCopy();
    }

    /** A copy of the normalized message: cloudCustomData, elemType and customElem.data. */
    public JsonObject getRawMessage() {
        return rawMessage.deepCopy();
    }
}
