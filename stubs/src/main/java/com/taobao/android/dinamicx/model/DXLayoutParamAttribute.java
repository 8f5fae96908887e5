/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.model;

/**
 * The layout attributes a layout turns into Android layout params.
 */
public class DXLayoutParamAttribute {
    public int widthAttr;
    public int heightAttr;
    public float weightAttr;
    public int layoutGravityAttr;
    public int oldGravity = -1;
}
