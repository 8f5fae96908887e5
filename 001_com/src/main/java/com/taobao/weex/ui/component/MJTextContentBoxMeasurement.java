/*
 * measureInternal builds a StaticLayout of the parsed html at the given width, or the screen
 * width, and reports its size. layoutAfter builds it again when the final width differs, then
 * hands the layout to the component on the main thread. forceRelayout runs both at the last width.
 */
package com.taobao.weex.ui.component;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.taobao.weex.layout.ContentBoxMeasurement;

import java.util.Map;

/**
 * Measures the html text of a component (its "htmlString" attribute, its "fontSize" and "color"
 * styles) as a {@link StaticLayout}; the layout settled on goes to the component as its extra
 * ({@link WXComponent#updateExtra}), which shows it.
 */
public class MJTextContentBoxMeasurement extends ContentBoxMeasurement {

    private Layout mLayout;
    /**
     * -1 until the first measure; layoutAfter compares the computed width with it to decide
     * whether to rebuild.
     */
    private float mLastWidth = -1;

    public MJTextContentBoxMeasurement(WXComponent component) {
        super(component);
    }

    private CharSequence text() {
        Map<String, Object> attrs = mComponent == null ? null : mComponent.getAttrs();
        Object html = attrs == null ? null : attrs.get("htmlString");
        if (html == null) {
            // No htmlString gives empty text, so the layout still builds, with zero length.
            return "";
        }
        Spanned spanned = Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
        return spanned;
    }

    private TextPaint paint() {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        int size = WXHtmlView.sDEFAULT_SIZE;
        Map<String, Object> styles = mComponent == null ? null : mComponent.getStyles();
        if (styles != null && styles.get("fontSize") != null) {
            try {
                // Strips "px" and truncates: "14.7px" gives 14; a value such as "1em" fails to
                // parse and keeps the default size.
                size = (int) Float.parseFloat(styles.get("fontSize").toString().replace("px", "").trim());
            } catch (NumberFormatException ignored) {
                // keeps the default size
            }
        }
        paint.setTextSize(size);
        // Black is used when there is no color style or parseColor rejects it.
        paint.setColor(0xff000000);
        if (styles != null && styles.get("color") != null) {
            try {
                paint.setColor(android.graphics.Color.parseColor(styles.get("color").toString().trim()));
            } catch (IllegalArgumentException ignored) {
                // keeps black
            }
        }
        return paint;
    }

    @Override
    public void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode) {
        // A width of zero or less falls back to the screen width, so the text wraps at the display
        // width.
        float w = width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
        mLastWidth = w;
        CharSequence text = text();
        // The wrap width is rounded up: 200.3 wraps at 201 pixels.
        mLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint(), (int) Math.ceil(w)).build();
        // Unless the width is exact, it shrinks to the longest line, capped at the wrap width:
        // lines of 120 and 80 at width 200 give 120.
        mMeasureWidth = widthMeasureMode == MEASURE_MODE_EXACTLY ? width : Math.min(w, maxLineWidth(mLayout));
        // Unless exact, the height is the layout's full height over all lines.
        mMeasureHeight = heightMeasureMode == MEASURE_MODE_EXACTLY ? height : mLayout.getHeight();
    }

    private static float maxLineWidth(Layout layout) {
        float max = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            max = Math.max(max, layout.getLineWidth(i));
        }
        return max;
    }

    @Override
    public void layoutBefore() {
    }

    @Override
    public void layoutAfter(float computedWidth, float computedHeight) {
        // Rebuilds only when there is no layout or the width moved by more than half a pixel; the
        // rebuild treats the computed width as exact.
        if (mLayout == null || Math.abs(computedWidth - mLastWidth) > 0.5f) {
            measureInternal(computedWidth, computedHeight, MEASURE_MODE_EXACTLY, MEASURE_MODE_UNDEFINED);
        }
        final Layout layout = mLayout;
        final WXComponent component = mComponent;
        if (component == null || layout == null) {
            return;
        }
        // updateExtra runs on the main thread, directly when already there and posted otherwise;
        // the layout is captured first, so a later measure cannot swap it before the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            component.updateExtra(layout);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    component.updateExtra(layout);
                }
            });
        }
    }

    /** Measures the text again at the last width and shows it. */
    public void forceRelayout() {
        // Undefined modes let the width shrink to the text; with mLastWidth still -1, the screen
        // width is used.
        measureInternal(mLastWidth, 0, MEASURE_MODE_UNDEFINED, MEASURE_MODE_UNDEFINED);
        // measureInternal has just set mLastWidth, so layoutAfter reuses this layout instead of
        // building it again.
        layoutAfter(mLastWidth, mMeasureHeight);
    }
}
