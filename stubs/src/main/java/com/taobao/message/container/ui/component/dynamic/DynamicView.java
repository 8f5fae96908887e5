/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.container.common.model.Style;

import java.util.List;

/** Makes plain views from DynamicViewVOs. */
public final class DynamicView {
    /** A TextView with the VO's value (its kind is not rendered further), or an empty View. */
    public static View convertToView(DynamicViewVO vo, Context context) {
        if (vo == null || vo.attr == null) {
            return new View(context);
        }
        TextView tv = new TextView(context);
        tv.setText(vo.attr.viewValue == null ? "" : vo.attr.viewValue);
        Style s = vo.style;
        if (s != null) {
            if (s.fontSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.fontSize);
            }
            Integer c = parse(s.fontColor);
            if (c != null) {
                tv.setTextColor(c);
            }
            Integer bg = parse(s.bgColor);
            if (bg != null) {
                tv.setBackgroundColor(bg);
            }
        }
        return tv;
    }

    /** A gradient of the style's colours (one colour: solid) with rounded corners. */
    public static GradientDrawable style2Gradient(Style.BgGradientColor gradient, int cornerRadius, Style.Stroke stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(cornerRadius);
        List<String> arr = gradient == null ? null : gradient.colorArr;
        if (arr != null) {
            int[] colors = new int[arr.size()];
            int n = 0;
            for (String s : arr) {
                Integer c = parse(s);
                if (c != null) {
                    colors[n++] = c;
                }
            }
            if (n == 1) {
                d.setColor(colors[0]);
            } else if (n > 1) {
                int[] used = new int[n];
                System.arraycopy(colors, 0, used, 0, n);
                d.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                d.setColors(used);
            }
        }
        if (stroke != null) {
            Integer c = parse(stroke.color);
            if (c != null) {
                d.setStroke(stroke.width, c);
            }
        }
        return d;
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
