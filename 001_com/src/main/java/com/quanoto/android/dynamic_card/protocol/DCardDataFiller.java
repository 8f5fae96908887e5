package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.Map;

/** Evaluates bindings against a card's bizData, state, context and template namespaces. */
public final class DCardDataFiller {
    private DCardDataFiller() {}

    /**
     * Evaluates the binding; a null namespace reads as an empty object. The result is a copy that
     * the caller may change; a missing value is {@link JsonNull#INSTANCE}.
     */
    public static JsonElement evaluate(
            Binding binding,
            JsonObject bizData,
            JsonObject state,
            JsonObject context,
            JsonObject template) throws Binding.EvaluationException {
        if (binding == null) {
            return JsonNull.INSTANCE;
        }
        Map<Binding.Scope, JsonObject> values = new EnumMap<>(Binding.Scope.class);
        values.put(Binding.Scope.BIZ_DATA, bizData == null ? new JsonObject() : bizData);
        values.put(Binding.Scope.STATE, state == null ? new JsonObject() : state);
        values.put(Binding.Scope.CONTEXT, context == null ? new JsonObject() : context);
        values.put(Binding.Scope.TEMPLATE, template == null ? new JsonObject() : template);
        return binding.evaluate(values);
    }

    /** Like {@link #evaluate} but an evaluation error gives {@link JsonNull#INSTANCE}. */
    public static JsonElement resolve(
            Binding binding,
            JsonObject bizData,
            JsonObject state,
            JsonObject context,
            JsonObject template) {
        try {
            return evaluate(binding, bizData, state, context, template);
        } catch (Binding.EvaluationException exception) {
            return JsonNull.INSTANCE;
        }
    }
}
