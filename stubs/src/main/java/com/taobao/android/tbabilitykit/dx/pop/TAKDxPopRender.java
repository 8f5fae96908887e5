/* Stand-in for the Taobao ability kit (com.taobao.android.tbabilitykit): no DinamicX pop-up engine; a pop-up request is answered as not shown. See README. */
package com.taobao.android.tbabilitykit.dx.pop;

/** Draws a DinamicX pop-up's content; with no pop-up engine it draws nothing. */
public class TAKDxPopRender {
}
