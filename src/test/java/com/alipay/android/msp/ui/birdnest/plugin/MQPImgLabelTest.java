/*
 * Checks MQPImgLabel as a template drives it. A view is made with createView and placed in a
 * Robolectric activity, CSS and attributes are pushed in, and the main looper is idled so queued
 * text updates land before the TextView is read. Plain text, markup without images and text with a
 * lone less-than sign all appear exactly as given. parseFontSize reads the leading number of a
 * value or falls back to a default.
 */
package com.alipay.android.msp.ui.birdnest.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alipay.android.app.template.FBPluginCtx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier template's image label plugin: text, styles and the raw-markup fallback. */
@RunWith(RobolectricTestRunner.class)
public class MQPImgLabelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The template shows the label's view in its page; the text is set on the view's thread. */
    private TextView shown(MQPImgLabel label) {
        TextView view = (TextView) label.createView(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        return view;
    }

    private MQPImgLabel newLabel() {
        return new MQPImgLabel(context, new FBPluginCtx(context), 0);
    }

    @Test
    public void plainTextIsShownInTheStyledTextView() {
        MQPImgLabel label = newLabel();
        TextView view = shown(label);
        label.setRect(0, 0, 300, 40);

        assertTrue(label.updateCSS("font-size", "16px"));
        label.updateCSS("color", "#ff0000");
        label.updateAttr("text", "合计 12.00 元");
        // Idling the main looper runs the queued text update; reading before this would show the
        // text from before updateAttr.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("合计 12.00 元", view.getText().toString());
        assertEquals(0xffff0000, view.getCurrentTextColor());
        // The expected size is 16 converted as dip through the display metrics, so "16px" is
        // applied as 16 dp rather than 16 raw pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        assertEquals(px, view.getTextSize(), 0.01f);
    }

    @Test
    public void markupWithoutImagesIsShownAsGiven() {
        MQPImgLabel label = newLabel();
        TextView view = shown(label);

        label.updateAttr("text", "<b>粗体</b>");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("<b>粗体</b>", view.getText().toString());
    }

    @Test
    public void textWithALessThanSignIsShownAsGiven() {
        MQPImgLabel label = newLabel();
        TextView view = shown(label);

        label.updateAttr("text", "库存<10");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("库存<10", view.getText().toString());
    }

    @Test
    public void unparseableFontSizeFallsBackTo18() {
        // "large" has no leading number and falls back to 18. "1.5rem" yields 1.5, with the unit
        // not scaling the number.
        assertEquals(18f, newLabel().parseFontSize("large"), 0f);
        assertEquals(1.5f, newLabel().parseFontSize("1.5rem"), 0f);
    }
}
