/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

/** Names the engine and pages share. */
public class Constants {
    /** Attribute and style names. */
    public static class Name {
        public static final String COLUMN_COUNT = "columnCount";
        public static final String COLUMN_GAP = "columnGap";
        public static final String COLUMN_WIDTH = "columnWidth";
        public static final String PADDING = "padding";
        public static final String PADDING_LEFT = "paddingLeft";
        public static final String PADDING_RIGHT = "paddingRight";
    }

    /** Orientations of lists and scrollers. */
    public static class Orientation {
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
    }

    /** Event names. */
    public static class Event {
        public static final String SCROLL = "scroll";
    }
}
