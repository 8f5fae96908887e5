/*
 * Keeps headers as an ordered list of name/value pairs and answers the inspector's header queries
 * from it. A lookup by name scans the list without regard to case and returns the first match, so
 * later pairs with the same name are kept but never found by name. addHeader turns a null name
 * into "NULL" and removes the first '[' and first ']' from the value.
 */
package com.alibaba.aliweex.interceptor;

import androidx.annotation.Nullable;
import android.util.Pair;

import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsHeadersDescriptor implements NetworkEventReporter.InspectorHeaders {

    /**
     * Public and mutable, so subclasses can append to it directly and skip the name and value
     * handling done by addHeader.
     */
    public List<Pair<String, String>> headers = new ArrayList<>();

    public AbsHeadersDescriptor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void addHeader(String name, String value) {
        Pair<String, String> pair = new Pair<>(nullToNullString(name), stripBrackets(value));
        headers.add(pair);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public String getHeaderName(int index) {
        return headers.get(index).first;
    }

    public String getHeaderValue(int index) {
        return headers.get(index).second;
    }

    @Nullable
    public String getHeader(String name) {
        for (Pair<String, String> kv : headers) {
            if (kv.first != null && kv.first.equalsIgnoreCase(name)) {
                return kv.second;
            }
        }
        return null;
    }

    public String getContentType() {
        String value = getHeader("Content-Type");
        return value == null ? "text/plain" : value;
    }

    public String getContentEncoding() {
        return getHeader("Content-Encoding");
    }

    /**
     * Returns -1 when the header is missing or is not a valid int, e.g. "12a" or a number beyond
     * int range.
     */
    public int getContentLength() {
        String value = getHeader("Content-Length");
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                // No-op.
            }
        }
        return -1;
    }

    private String stripBrackets(String value) {
        // Only the first '[' and the first ']' are removed, so "[a, b]" becomes "a, b" and "[[x]]"
        // becomes "[x]".
        return value != null ? value.replaceFirst("\\[", "").replaceFirst("\\]", "") : value;
    }

    private String nullToNullString(String name) {
        // Because names are never null, getHeader's comparison on the name always has a string to
        // work with.
        return name == null ? "NULL" : name;
    }
}
