/*
 * Describes a top bar entry plus a list of Icon entries carrying counts and flags.
 */
package com.taobao.quatavio.aliweex.model;

import java.util.List;

public class TopbarItems {
    public String title;
    public String tag;
    public boolean fromNative;
    public String icon;
    public List<Icon> items;

    /**
     * Inner, not static, so an Icon is built only through an enclosing TopbarItems instance.
     */
    public class Icon {
        public String title;
        public String msgCount;
        public String tag;
        public String icon;
        public String color;
        public int count;
        public boolean fromNative;
        public boolean point;
    }
}
