/*
 * Lays out and binds a price widget for the DinamicX engine. Attributes set by the engine are
 * stored in the r-price fields. onMeasure sizes the node by loading the full price string into a
 * measuring text view. onRenderView splits the price into yuan and cent parts and hands them, with
 * size, color, alignment and style, to an RPriceView. The measuring text view and the
 * layout-attribute object are kept one per thread and shared by every node built on that thread,
 * so resetMeasuredView rewrites the relevant state before each measure. Clones copy the six
 * r-price fields.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.view.DXMeasuredTextView;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import java.util.HashMap;

public class DXSHSPriceViewWidgetNode extends DXWidgetNode {

    /**
     * Attribute keys the engine passes to onSetIntAttribute and onSetStringAttribute; each is
     * matched there by equality, and any other key falls through to the base class.
     */
    public static final long DXSHSPRICEVIEW_RPRICEDELETETEXT = 7205614734023651693L;
    public static final long DXSHSPRICEVIEW_RPRICETEXT = 2082245569794182932L;
    public static final long DXSHSPRICEVIEW_RPRICETEXTALIGNMENT = -543018877117248068L;
    public static final long DXSHSPRICEVIEW_RPRICETEXTCOLOR = 3235869418129297432L;
    public static final long DXSHSPRICEVIEW_RPRICETEXTSIZE = -3926857452327547469L;
    public static final long DXSHSPRICEVIEW_RPRICETEXTSTYLE = 3238159488123598378L;
    public static final long DXSHSPRICEVIEW_SHSPRICEVIEW = -273744197892624248L;

    /**
     * Paint flags of a freshly created measuring view, used by setNativeTextFlags as the baseline
     * each measure returns to. It is static and is written again whenever another thread creates
     * its own measuring view.
     */
    private static int DEFAULT_FLAGS;
    /**
     * Values for rPriceTextAlignment, turned into gravity in RPriceView.setPriceTextAlignment; any
     * other value falls back to left.
     */
    public static final int DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_CENTER = 1;
    public static final int DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_LEFT = 0;
    public static final int DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_RIGHT = 2;


    /**
     * One measuring text view per thread, keyed by class, so all price nodes on a thread reuse a
     * single view instead of each creating one.
     */
    private static ThreadLocal<HashMap<Class, DXMeasuredTextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();

    private DXMeasuredTextView textViewUtilForMeasure;

    private String rPriceDeleteText;
    private String rPriceText;
    private int rPriceTextAlignment;
    private int rPriceTextColor;
    private int rPriceTextSize;
    private String rPriceTextStyle;

    public DXSHSPriceViewWidgetNode() {
        // Fetches or creates the thread's map and measuring view, then the thread's shared layout
        // attribute; both fields keep pointing at the objects of the thread that ran this
        // constructor.
        HashMap<Class, DXMeasuredTextView> viewHashMap = measuredTextViewHashMapThreadLocal.get();
        if(viewHashMap == null) {
            viewHashMap = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(viewHashMap);
        }
        textViewUtilForMeasure = viewHashMap.get(DXSHSPriceViewWidgetNode.class);
        if(textViewUtilForMeasure == null) {
            textViewUtilForMeasure = new DXMeasuredTextView(DinamicXEngine.getApplicationContext());
            DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
            viewHashMap.put(DXSHSPriceViewWidgetNode.class, textViewUtilForMeasure);
        }
        beforeMeasureAttribute = attributeThreadLocal.get();
        if(beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXSHSPriceViewWidgetNode();
    }




    /**
     * Prepares the shared measuring view by resetting its text and style, then giving it layout
     * params built from this node's width, height, weight and gravity. The gravity conversion runs
     * only when layout gravity differs from the value cached in the shared attribute, so two nodes
     * in a row with the same gravity convert it once.
     */
    protected void onBeforeMeasure(TextView tv) {
        resetMeasuredView(tv);
        beforeMeasureAttribute.widthAttr = this.getLayoutWidth();
        beforeMeasureAttribute.heightAttr = this.getLayoutHeight();
        beforeMeasureAttribute.weightAttr = this.getWeight();
        if (this.getLayoutGravity() != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(DXWidgetNode.getAbsoluteGravity(this.getLayoutGravity(), this.getDirection()));
            beforeMeasureAttribute.oldGravity = this.getLayoutGravity();
        }
        // The parent is cast to DXLayout without a check, so this path expects the node to sit
        // inside a DXLayout; existing params are passed to the two-argument overload.
        DXLayout layout = (DXLayout) this.getParentWidget();
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        tv.setLayoutParams(layoutParams == null ? layout.generateLayoutParams(beforeMeasureAttribute) : layout.generateLayoutParams(beforeMeasureAttribute, layoutParams));
    }

    /**
     * Shared per thread like the measuring view; its oldGravity caches the last converted gravity
     * across all nodes on that thread.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    private DXLayoutParamAttribute beforeMeasureAttribute;

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // A null or foreign node is ignored and super.onClone is skipped as well, so nothing is
        // copied.
        if(widgetNode == null || !(widgetNode instanceof DXSHSPriceViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        DXSHSPriceViewWidgetNode tmpRPriceView = (DXSHSPriceViewWidgetNode) widgetNode;
        this.rPriceDeleteText = tmpRPriceView.rPriceDeleteText;
        this.rPriceText = tmpRPriceView.rPriceText;
        this.rPriceTextAlignment = tmpRPriceView.rPriceTextAlignment;
        this.rPriceTextColor = tmpRPriceView.rPriceTextColor;
        this.rPriceTextSize = tmpRPriceView.rPriceTextSize;
        this.rPriceTextStyle = tmpRPriceView.rPriceTextStyle;
    }

    @Override
    protected View onCreateView(Context context) {
        return new RPriceView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both specs are EXACTLY the parent has fixed the size, so the text is not measured.
        if(View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Otherwise the measuring view is loaded with this node's price and measured under the
            // same specs, and its size becomes the node's size.
            onBeforeMeasure(textViewUtilForMeasure);
            textViewUtilForMeasure.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // An empty price with wrap-content height measures to zero height, in step with
            // onRenderView hiding the node for empty prices. Width still comes from the measurer,
            // which then holds only the ¥ sign plus any delete text.
            if (TextUtils.isEmpty(rPriceText) && getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
            } else {
                setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), textViewUtilForMeasure.getMeasuredHeightAndState());
            }
        }
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if(view != null && view instanceof RPriceView) {
            // An empty price hides the node and skips binding. The view keeps whatever it showed
            // before.
            if(TextUtils.isEmpty(rPriceText)) {
                setVisibility(DXWidgetNode.GONE);
                return;
            } else {
                setVisibility(DXWidgetNode.VISIBLE);
            }

            RPriceView rPriceView = (RPriceView) view;
            // Splits on a literal dot. For example, "12.50" gives yuan "12" and cent "50", "12"
            // gives yuan "12" and no cent, and "1.2.3" gives yuan "1" and cent "2" with the rest
            // dropped.
            String[] rPrices = rPriceText.split("\\.");
            String yuan = rPrices[0];
            String cent = "";
            if(rPrices.length > 1) {
                cent = rPrices[1];
            }

            // The keys symbol, yuan, cent and originalPrice are the ones RPriceView.setPrice reads
            // back; cent is left out when empty, so the view then shows no decimal part.
            JSONObject priceObject = new JSONObject();
            priceObject.put("symbol", "¥");
            priceObject.put("yuan", yuan);
            if(!TextUtils.isEmpty(cent)) {
                priceObject.put("cent", cent);
            }
            priceObject.put("originalPrice", rPriceDeleteText);


            rPriceView.setPrice(priceObject);
            rPriceView.setPriceTextSize(rPriceTextSize);
            rPriceView.setPriceTextColor(rPriceTextColor);
            rPriceView.setPriceTextAlignment(rPriceTextAlignment);
            rPriceView.setPriceTextStyle(rPriceTextStyle);
        }
    }

    /**
     * Alignment, color and size are stored as given and reach the view on the next onRenderView;
     * other int keys go to the base class.
     */
    @Override
    protected void onSetIntAttribute(long attrs, int value) {
        if(attrs == DXSHSPRICEVIEW_RPRICETEXTALIGNMENT) {
            this.rPriceTextAlignment = value;
        } else if(attrs == DXSHSPRICEVIEW_RPRICETEXTCOLOR){
            this.rPriceTextColor = value;
        } else if(attrs == DXSHSPRICEVIEW_RPRICETEXTSIZE){
            this.rPriceTextSize = value;
        }else{
            super.onSetIntAttribute(attrs, value);
        }


    }

    @Override
    protected void onSetStringAttribute(long attrs, String value) {
        // Delete text, price text and style are stored as given; other string keys go to the base
        // class.
        if(attrs == DXSHSPRICEVIEW_RPRICEDELETETEXT) {
            this.rPriceDeleteText = value;
        } else if(attrs == DXSHSPRICEVIEW_RPRICETEXT){
            this.rPriceText = value;
        }else if(attrs == DXSHSPRICEVIEW_RPRICETEXTSTYLE){
            this.rPriceTextStyle = value;
        }else{
            super.onSetStringAttribute(attrs, value);
        }
    }


    /**
     * Registration entry for the engine; like build above, it returns a fresh node.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXSHSPriceViewWidgetNode();
        }
    }


    /**
     * Loads the measuring view with everything the price view shows, as one string "¥" + price +
     * delete text, so "12.50" with "99" gives "¥12.5099". Style, line limit, ellipsize, max width
     * and paint flags are reset each time because the view is shared, so settings from an earlier
     * measure do not carry over.
     */
    protected void resetMeasuredView(TextView tv) {
        String text = "¥" + rPriceText;
        setNativeText(tv, (rPriceDeleteText == null ? text : (text + rPriceDeleteText)));
        int textSize = rPriceTextSize;
        // Size is in pixels; a size of zero or less falls back to 58 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize > 0 ? textSize : 58.0F);
        setNativeTextStyle(tv, 0);
        setNativeMaxLines(tv, Integer.MAX_VALUE);
        setNativeEllipsize(tv, 0);
        setNativeMaxWidth(tv, Integer.MAX_VALUE);
        setNativeTextFlags(tv, DEFAULT_FLAGS);
    }

    // 0: none, 1: start, 2: middle, 3: end
    protected void setNativeEllipsize(TextView textView, int ellipsize) {
        // A value outside 0 to 3 leaves the current ellipsize in place.
        switch(ellipsize) {
            case 0:{
                textView.setEllipsize(null);
                break;
            }
            case 1: {
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            }
            case 2: {
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            }
            case 3: {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
        }
    }

    protected void setNativeMaxLines(TextView textView, int maxLines) {
        if(maxLines > 0) {
            textView.setMaxLines(maxLines);
        } else {
            //如果maxlines没有配置或为0则都设置为Integer max_value行
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    protected void setNativeMaxWidth(TextView textView, int maxWidth) {
        // Zero or negative means no width limit.
        if(maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        } else {
            textView.setMaxWidth(Integer.MAX_VALUE);
        }

    }

    protected void setNativeText(TextView textView, CharSequence textSequence) {
        // Null and empty text both become "", so the view never holds null text.
        if(TextUtils.isEmpty(textSequence)) {
            textView.setText("");
        } else {
            textView.setText(textSequence);
        }
    }


    protected void setNativeTextFlags(TextView textView, int flags) {
        // The paint is touched only when the flags differ; a requested 0 is replaced by
        // DEFAULT_FLAGS, so a view left with extra flags returns to the baseline.
        if(flags != textView.getPaintFlags()) {
            if (flags == 0) {
                flags = DEFAULT_FLAGS;
            }
            TextPaint paint = textView.getPaint();
            paint.setFlags(flags);
        }
    }

    protected void setNativeTextStyle(TextView textView, int textStyle) {
        // 0 normal, 1 bold, 2 italic, 3 bold italic; other values leave the typeface as it is.
        switch(textStyle) {
            case 0: {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            }

            case 1: {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 2: {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            }
            case 3:{
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                break;
            }

        }
    }
}
