/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A text node drawn without a TextView in the original engine; a TextView here.
 */
public class DXFastTextWidgetNode extends DXWidgetNode {

    protected CharSequence text = "";
    protected int textColor = 0xff000000;
    protected float textSize;
    protected int textGravity = Gravity.START;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXFastTextWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
            tv.setTextColor(textColor);
            if (textSize > 0) {
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv.setGravity(textGravity);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof DXFastTextWidgetNode) {
            DXFastTextWidgetNode other = (DXFastTextWidgetNode) widgetNode;
            text = other.text;
            textColor = other.textColor;
            textSize = other.textSize;
            textGravity = other.textGravity;
        }
    }

    public CharSequence getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextGravity() {
        return textGravity;
    }
}
