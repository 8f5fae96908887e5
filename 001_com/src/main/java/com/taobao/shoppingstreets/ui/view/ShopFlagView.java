/*
 * A small label that shows a single-character shop tag on a colored background, picked from
 * ShopFlagType. The type comes from the ShopTagView type XML attribute or from a setter, and its
 * key is matched without regard to case. Unmatched or null keys leave the current label as it was.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

public class ShopFlagView extends TextView {

    private ShopFlagType type;

    public ShopFlagView(Context context) {
        // Passing null attrs skips the attribute lookup, so this view starts with no text until
        // setType is called.
        this(context, null);
    }

    public ShopFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopTagView);
            String typeStr = typedArray.getString(R.styleable.ShopTagView_type);
            this.type = ShopFlagType.get(typeStr);
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {
        setTextColor(getContext().getResources().getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Runs after the white, 10sp, centered styling, so an XML type adds its text and
        // background color. A null type changes nothing.
        setType(type);
    }

    public void setType(ShopFlagType type) {
        if (type == null) {
            return;
        }
        this.type = type;
        setText(type.getText());
        setBackgroundColor(getResources().getColor(type.getColorId()));
    }

    /**
     * This variant applies the type's color to the text rather than the background, and leaves the
     * background as it was.
     */
    public void setType(String typeStr) {
        ShopFlagType shopFlagType = ShopFlagType.get(typeStr);
        if (shopFlagType == null) {
            return;
        }
        this.type = shopFlagType;
        setText(type.getText());
        setTextColor(getResources().getColor(type.getColorId()));
    }

    public enum ShopFlagType {
        JI("ji", "即", R.color.red),
        CU("cu", "促", R.color.shop_flag_cu_color),
        SHE("she", "奢", R.color.shop_flag_she_color),
        HUI("hui", "惠", R.color.shop_flag_hui_color),
        FAN("fan", "返", R.color.shop_flag_fan_color),
        SONG("song", "送", R.color.shop_flag_song_color),
        DUI("dui", "兑", R.color.shop_flag_dui_color),
        KA("ka", "卡", R.color.shop_flag_ka_color);

        private String type;
        private String text;
        private int colorId;

        ShopFlagType(String type, String text, int color) {
            this.type = type;
            this.text = text;
            colorId = color;
        }

        /**
         * Linear scan of all eight values that compares keys with equalsIgnoreCase, so "CU" and
         * "cu" both give CU. A null or unknown key returns null, because equalsIgnoreCase(null) is
         * false.
         */
        public static ShopFlagType get(String type) {
            ShopFlagType[] types = ShopFlagType.values();
            for (ShopFlagType type1 : types) {
                if (type1.getType().equalsIgnoreCase(type)) {
                    return type1;
                }
            }
            return null;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getColorId() {
            return colorId;
        }
    }
}
