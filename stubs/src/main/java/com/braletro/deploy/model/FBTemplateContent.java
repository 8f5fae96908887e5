/* Stand-in for the birdnest template deploy's template content (com.braletro.deploy.model.FBTemplateContent). See README. */
package com.braletro.deploy.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One template as JSON. */
public class FBTemplateContent {
    public final JSONObject json;

    private FBTemplateContent(JSONObject json) {
        this.json = json;
    }

    /** The template as the engine hands it over: a JSON object or its text. */
    public static FBTemplateContent fromDataObject(Object data) throws JSONException {
        if (data instanceof JSONObject) {
            return new FBTemplateContent((JSONObject) data);
        }
        if (data instanceof String) {
            return new FBTemplateContent(new JSONObject((String) data));
        }
        throw new IllegalArgumentException("not a template: " + data);
    }
}
