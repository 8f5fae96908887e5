package com.taobao.message.x.decoration.resource.scene;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's per-scene card settings ({@link SceneCustomBean#DEFAULT_CONFIG}, by scene name):
 * whether a scene's card is off, which template its interact card uses, and the card data made
 * from the template's ${name} placeholders.
 */
public final class CustomSceneHelper {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");
    private static Map<String, SceneCustomBean> scenes;

    private CustomSceneHelper() {
    }

    private static synchronized Map<String, SceneCustomBean> scenes() {
        if (scenes == null) {
            scenes = new HashMap<>();
            JSONObject config = JSON.parseObject(SceneCustomBean.DEFAULT_CONFIG);
            for (String name : config.keySet()) {
                scenes.put(name, config.getJSONObject(name).toJavaObject(SceneCustomBean.class));
            }
        }
        return scenes;
    }

    public static SceneCustomBean getScene(String scene) {
        return scene == null ? null : scenes().get(scene);
    }

    /** Whether the scene's card is switched off; an unknown scene is on. */
    public static boolean getDisable(String scene) {
        SceneCustomBean bean = getScene(scene);
        return bean != null && bean.disable;
    }

    /** The interact card of the scene; null for an unknown scene or one without. */
    public static SceneCustomBean.TemplateCustomBean getInteract(String scene) {
        SceneCustomBean bean = getScene(scene);
        return bean == null ? null : bean.interact;
    }

    public static SceneCustomBean.TemplateCustomBean getNotice(String scene) {
        SceneCustomBean bean = getScene(scene);
        return bean == null ? null : bean.notice;
    }

    /**
     * The card data: the scene's interact template data with each ${name} replaced by the value
     * of that name (an unknown name by ""), then the given data put over it. Without an interact
     * config the given data is returned.
     */
    public static JSONObject mergeWithInteract(String scene, JSONObject data, Map<String, Object> values) {
        SceneCustomBean.TemplateCustomBean interact = getInteract(scene);
        if (interact == null || interact.templateData == null) {
            return data;
        }
        JSONObject merged = new JSONObject();
        for (Map.Entry<String, Object> entry : interact.templateData.entrySet()) {
            Object value = entry.getValue();
            merged.put(entry.getKey(), value instanceof String ? fill((String) value, values) : value);
        }
        if (data != null) {
            merged.putAll(data);
        }
        return merged;
    }

    private static String fill(String template, Map<String, Object> values) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = values == null ? null : values.get(matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
