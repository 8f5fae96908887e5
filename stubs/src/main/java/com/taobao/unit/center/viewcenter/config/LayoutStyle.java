/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.viewcenter.config;

/** The style of a card template: its card style as JSON text. */
public class LayoutStyle {
    public String cardStyle;
}
