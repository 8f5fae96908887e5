/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.model;

public class Style {

    public static class BgGradientColor {
    }

    public static class Stroke {
    }

    public Object fontColor;
}
