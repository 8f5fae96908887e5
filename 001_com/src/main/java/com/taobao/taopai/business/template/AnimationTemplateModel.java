/*
 * Wraps a drawing template with its ordered parameter list and turns the values a caller supplies
 * into concrete drawings. The constructor flattens the template's name, type and default maps into
 * an AnimationParameter array. Every method relies on the index order of that array.
 * createParameterSet stores parsed values in an AnimationTrack by index, and fillTrack later reads
 * them back by the same index and appends the instantiated drawing to that track. instantiateFast
 * skips the track and substitutes map values directly. In each path, a missing or null value falls
 * back to the parameter's default before it is parsed by type.
 */
package com.taobao.taopai.business.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.VariableSubstitutor;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationTemplateModel {

    public static final AnimationTemplateModel[] EMPTY_ARRAY = new AnimationTemplateModel[0];

    private final String id;

    @NonNull
    private final AnimationParameter[] parameters;

    private final DrawingDocumentElement template;

    public AnimationTemplateModel(@NonNull String id, @NonNull DrawingDocumentElement template) {
        this.id = id;
        this.template = template;
        this.parameters = reshape(template.paramsName, template.paramsTypes, template.defaultParams);
    }

    private Object[] createParameterArray(@Nullable Map<String, Object> parameterMap) {
        Object[] parameterValues = new Object[parameters.length];
        for(int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];
            // The value is looked up by key, falls back to the default, and is then parsed by
            // type, the same rule createParameterSet applies; map keys that match no parameter are
            // ignored.
            Object value = (parameterMap != null) ? parameterMap.get(parameter.key) : null;
            if (value == null) {
                value = parameter.defaultValue;
            }
            parameterValues[i] = parameter.type.parseValue(value);
        }
        return parameterValues;
    }

    private static AnimationParameter[] reshape(LinkedHashMap<String, String> names, LinkedHashMap<String, AnimationParameter.Type> types, LinkedHashMap<String, String> values) {
        // A template with no name map has no parameters, even if it has type or default maps.
        if (names == null) {
            return new AnimationParameter[0];
        }
        int count = names.size();
        AnimationParameter[] parameterArray = new AnimationParameter[count];
        int i = 0;
        for(Map.Entry<String, String> entry : names.entrySet()) {
            String key = entry.getKey();
            String title = entry.getValue(); // display title

            // A name with no entry in the type map becomes a String parameter, and its default is
            // parsed as a string.
            AnimationParameter.Type type = (types != null) ? types.get(key) : null;
            if (type == null) {
                type = AnimationParameter.Type.String;
            }

            String valueString = (values != null) ? values.get(key) : null;
            Object value = type.parseValue(valueString);

            parameterArray[i] = new AnimationParameter(key, type, value, title);
            ++i;
        }
        return parameterArray;
    }

    public AnimationTrack createParameterSet(@NonNull Document document, @Nullable Map<String, Object> parameterMap) {
        AnimationTrack track = document.createNode(AnimationTrack.class);
        // The template id becomes the track's source URI, which links the track back to this
        // model.
        track.setSourceUri(id);

        // Sizes the track to this model's parameter count before the indexed writes below.
        track.setParameterCount(parameters.length);
        for(int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];
            Object value = (parameterMap != null) ? parameterMap.get(parameter.key) : null;
            if (value == null) {
                value = parameter.defaultValue;
            }
            track.setParameter(i, parameter.type.parseValue(value));
        }
        return track;
    }

    public void fillTrack(Document document, AnimationTrack track) {
        // Values are read back by slot index, so the track must follow this model's parameter
        // order, as one built by createParameterSet does.
        Object[] params = new Object[parameters.length];
        for(int i = 0; i < parameters.length; ++i) {
            params[i] = track.getParameter(i);
        }
        Drawing2D root = instantiate(document, params);
        // The instantiated drawing becomes a child of the track itself.
        track.appendChild(root);
    }

    @Nullable
    public AnimationParameter getParameter(int index) {
        // An index past the end returns null instead of throwing.
        if (parameters.length<=index){
            return null;
        }
        return parameters[index];
    }

    public int getParameterCount() {
        return parameters.length;
    }

    public Drawing2D instantiate(Document document, Object[] parameterValues) {
        // Values are paired with parameters by position, so parameterValues must follow the same
        // order as parameters.
        VariableSubstitutor substitutor = new VariableSubstitutor(parameters, parameterValues);
        Drawing2D root = substitutor.substitute(document, template);
        return root;
    }

    public Drawing2D instantiateFast(Document document, Map<String, Object> parameterMap) {
        // Builds the values array without creating a track, using the same default and parsing
        // rules as createParameterSet.
        Object[] parameterValues = createParameterArray(parameterMap);
        return instantiate(document, parameterValues);
    }
}
