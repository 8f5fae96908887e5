package com.alipay.android.app.template;

import java.util.List;
import java.util.Map;

/** A small tree of parsed markup for template labels. */
public class HtmlLite {

    /** One element: its tag ("text" for plain text), its attributes, its text, its children (null for a leaf). */
    public static class E {
        public String tag;
        public Map<String, String> props;
        public String text;
        public List<E> children;
    }
}
