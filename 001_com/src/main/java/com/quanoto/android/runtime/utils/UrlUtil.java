/*
 * Rewrites a URL's query string. Builder copies the existing parameters into a map, aor adds or
 * replaces entries, delete removes one, and build reattaches the map to the original URL.
 */
package com.quanoto.android.runtime.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtil {

    public static class Builder {
        private final Map<String, String> tempParameter = new HashMap<String, String>();
        private final String mUrl;

        public Builder(String url) {
            this.mUrl = url;
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return;
            }
            // Only the first value of a repeated name is kept, so "?a=1&a=2" becomes a=1. Opaque
            // URIs such as "mailto:x" keep an empty map.
            Set<String> names = uri.getQueryParameterNames();
            for (String key : names) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    tempParameter.put(key, value);
                }
            }

        }


        public String build() {
            Uri uri = Uri.parse(mUrl);
            // The original query is dropped and rebuilt from the map, so because of HashMap
            // ordering the parameters may come out in a different order.
            Uri.Builder builder = uri.buildUpon().clearQuery();

            for (Map.Entry<String, String> entry : tempParameter.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            return builder.build().toString();
        }

        public Builder aor(String key, String value) {
            tempParameter.put(key, value);
            return this;
        }

        public Builder aor(Map<String, String> parameter) {
            tempParameter.putAll(parameter);
            return this;
        }

        public Builder delete(String keys) {
            if (!TextUtils.isEmpty(keys)) {
                tempParameter.remove(keys);
            }
            return this;
        }
    }
}
