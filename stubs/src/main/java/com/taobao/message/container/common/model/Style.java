/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.model;

import java.io.Serializable;
import java.util.List;

/** How a view looks (sizes in the page's design units). */
public class Style implements Serializable {
    /** A gradient background: its colours ("#RRGGBB"). */
    public static class BgGradientColor implements Serializable {
        public List<String> colorArr;
    }

    /** A border. */
    public static class Stroke implements Serializable {
        public String color;
        public int width;
    }

    public int width;
    public int height;
    public int fontSize;
    public String fontColor;
    public String bgColor;
    public Integer bgCornerRadius;
    public Stroke stroke;
}
