package com.alipay.mobile.rapidsurvey.question;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A page a survey watches: a native page ("view", by activity class name), an H5 page ("h5", by url
 * prefix) or a launcher tab ("tab", by its tag).
 */
public class Page {
    public String name;
    public String type;

    public Page() {
    }

    public Page(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /** Reads {"name": ..., "type": ...}; null when it has no name. */
    public static Page fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("name"))) {
            return null;
        }
        return new Page(json.optString("name"), json.optString("type", "view"));
    }

    /** An H5 page matches the urls starting with its name; the other kinds match their name only. */
    public boolean match(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(name)) {
            return false;
        }
        return "h5".equals(type) ? value.startsWith(name) : name.equals(value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Page)) {
            return false;
        }
        Page p = (Page) o;
        return TextUtils.equals(name, p.name) && TextUtils.equals(type, p.type);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return "Page{" + type + ":" + name + "}";
    }
}
