/*
 * Shows a price as separate text views for the currency symbol, yuan, cent and a struck-through
 * original price, all in one container inflated by build. setPrice fills the texts from a JSON
 * object with the keys symbol, yuan, cent and originalPrice. The size, color, alignment and style
 * setters each style the views independently, so they may run in any order after construction.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.util.TypefaceManager;
import com.taobao.quatavio.utils.MJLogUtil;

public class RPriceView extends FrameLayout{

    private static final String TAG = "RPriceView";
    private LinearLayout llContainer;
    private TextView tvSymbol;
    private TextView tvYuanSeparator;
    private TextView tvCentUnit;
    private TextView tvOriginalPrice;


    public RPriceView(Context context) {
        super(context);
        build();
    }

    public RPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public RPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build();
    }


    /**
     * Every constructor calls this, so all five view fields are set before any setter runs; the
     * strike-through flag is OR-ed into the existing paint flags.
     */
    void build(){
        LayoutInflater.from(getContext()).inflate(R.layout.recommend2_component_price_view, this, true);

        llContainer = findViewById(R.id.ll_container);
        tvSymbol = findViewById(R.id.tv_symbol);
        tvYuanSeparator = findViewById(R.id.tv_yuan_and_separator);
        tvCentUnit = findViewById(R.id.tv_cent_and_unit);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * Accepts any object whose toString is JSON, such as the JSONObject built by
     * DXSHSPriceViewWidgetNode. Null clears all four texts, and a missing key gives empty text.
     */
    public void setPrice(Object data) {
        if (data == null) {
            tvSymbol.setText("");
            tvYuanSeparator.setText("");
            tvCentUnit.setText("");
            tvOriginalPrice.setText("");
            return;
        }

        try {
            JSONObject priceObject = JSON.parseObject(data.toString());
            String symbol = priceObject.get("symbol") == null ? "" :priceObject.get("symbol").toString();

            tvSymbol.setText(symbol);

            // yuan is formatted with %s, so a number such as 12 shows as "12".
            tvYuanSeparator.setText(priceObject.get("yuan") == null ? "" : String.format("%s", priceObject.get("yuan")));

            if(TextUtils.isEmpty(priceObject.getString("originalPrice"))) {
                tvOriginalPrice.setText("");
            } else {
                tvOriginalPrice.setText(priceObject.getString("originalPrice"));
            }

            if (TextUtils.isEmpty(priceObject.getString("cent"))) {
                tvCentUnit.setText("");
            } else {
                // The dot is added here, so cent "50" shows as ".50".
                tvCentUnit.setText(String.format(".%s", priceObject.getString("cent")));
            }
        } catch (Throwable e) {
            MJLogUtil.logE(TAG, "price json data error. originData=" + data.toString());
        }
        invalidate();

    }

    public void setPriceTextAlignment(int alignment) {
        // A new wrap-content params object is built on each call, and its gravity places the
        // container inside this frame; any value other than the three constants falls back to
        // left, vertically centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (alignment == DXSHSPriceViewWidgetNode.DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_LEFT) {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (alignment == DXSHSPriceViewWidgetNode.DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_CENTER) {
            params.gravity = Gravity.CENTER;
        } else if (alignment == DXSHSPriceViewWidgetNode.DXSHSPRICEVIEW_RPRICETEXTALIGNMENT_RIGHT) {
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        llContainer.setLayoutParams(params);
    }

    /**
     * Only symbol, yuan and cent take the color; the original price keeps its own.
     */
    public void setPriceTextColor(int theme) {
        try {
            tvSymbol.setTextColor(theme);
            tvCentUnit.setTextColor(theme);
            tvYuanSeparator.setTextColor(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPriceTextSize(int size) {
        // Yuan gets the full pixel size, while symbol, cent and original price get 0.625 of it,
        // truncated: 48 gives 30, and 58 gives 36 (from 36.25).
        tvYuanSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * 0.625));
        tvCentUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * 0.625));
        tvOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * 0.625));
    }

    public void setPriceTextStyle(String style){
        // The four plain styles leave the symbol's typeface unchanged, while alistyle and the Lato
        // names set all four views. A null or unknown style changes nothing, so the previous
        // typeface stays.
        if(TextUtils.equals(style,"normal")){
            tvCentUnit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvYuanSeparator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvOriginalPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else if(TextUtils.equals(style,"bold")){
            tvCentUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvYuanSeparator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvOriginalPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if(TextUtils.equals(style,"italic")){
            tvCentUnit.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            tvYuanSeparator.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            tvOriginalPrice.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }else if(TextUtils.equals(style,"bold_italic")){
            tvCentUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            tvYuanSeparator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            tvOriginalPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        }else if(TextUtils.equals(style,"alistyle")){
            tvSymbol.setTypeface(TypefaceManager.getAlibabaTypeface());
            tvCentUnit.setTypeface(TypefaceManager.getAlibabaTypeface());
            tvYuanSeparator.setTypeface(TypefaceManager.getAlibabaTypeface());
            tvOriginalPrice.setTypeface(TypefaceManager.getAlibabaTypeface());
        }else if(TextUtils.equals(style,"Lato-Bold") ||
                TextUtils.equals(style,"Lato-Italic") ||
                    TextUtils.equals(style,"Lato-BoldItalic") ||
                        TextUtils.equals(style,"Lato-Regular")){
            // The style string itself is the name passed to TypefaceManager.
            Typeface typeface = TypefaceManager.getTypefaceByName(style);
            tvSymbol.setTypeface(typeface);
            tvCentUnit.setTypeface(typeface);
            tvYuanSeparator.setTypeface(typeface);
            tvOriginalPrice.setTypeface(typeface);
        }


    }


}
