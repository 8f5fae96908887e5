/*
 * Holds one row of a payment promotion list, loaded from a layout, with the holder stored as the
 * root's tag. refresh stores the info and redraws the row. Null hides it, and a PlaceholderInfo
 * shows only a separator line instead of the content. Any other info shows its title and bracketed
 * description, styled by whether the promotion is valid. NewShopPayView inserts a PlaceholderInfo
 * between its two groups of promotions.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.presenter.IPayPromotionInfo;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;

public class NewShopPayPromotionItemView {
    private Context context = null;
    private View rootView = null;

    private IPayPromotionInfo promotionInfo = null;

    private View promotionLayout = null;
    private TextView promotionTitleTv = null;
    private TextView timezoneTv = null;

    private View bottomLine = null;

    public NewShopPayPromotionItemView(Context context) {
        this.context = context;
        initUI();
    }

    private void initUI() {
        rootView = (View) ViewHelper.loadView(context, R.layout.itemview_newshop_pay_promotion);
        promotionLayout = (View) ViewHelper.getView(R.id.newshop_pay_promotion_layout, rootView);
        promotionTitleTv = (TextView) ViewHelper.getView(R.id.newshop_pay_promotion_nametv, rootView);
        timezoneTv = (TextView) ViewHelper.getView(R.id.newshop_pay_promotion_timezone, rootView);
        
        bottomLine = (View) ViewHelper.getView(R.id.newshop_pay_promotion_separatorline, rootView);
        // Storing the holder as the root's tag lets code that has only the row view get back to
        // this object.
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void refresh(IPayPromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
        refresh();
    }

    private void refresh() {
        if (promotionInfo == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);

            // The placeholder is checked before any getter is read, since its getters return null.
            if (promotionInfo instanceof PlaceholderInfo) {
                setPlaceHolder(true);
            } else {
                setPlaceHolder(false);
                String title = SUtil.f(promotionInfo.getPromotionTitle());
                // The description is bracketed only when non-empty, so "Mon-Fri" becomes
                // "(Mon-Fri)", while an empty description stays null before passing through
                // SUtil.f.
                String desc = SUtil.isEmpty(promotionInfo.getPromotionDesc()) ? null : "("+promotionInfo.getPromotionDesc()+")";
                timezoneTv.setText(SUtil.f(desc));
                promotionTitleTv.setText(title);
                setTitleStyle(promotionInfo.isValid());
            }
        }
    }

    /**
     * Valid promotions get a 14sp bold title in colour CF93B3B with left-aligned time text. Others
     * get 12sp normal text in CA6A6A6, aligned right. Both branches set every property, so a row
     * that earlier showed a valid promotion is fully restyled.
     */
    private void setTitleStyle(boolean isValid) {
        int fontSizeSP = 12;
        int fontColorRes = R.color.CA6A6A6;
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        int gravity = Gravity.RIGHT;
        if (isValid) {
            fontSizeSP = 14;
            fontColorRes = R.color.CF93B3B;
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            gravity =  Gravity.LEFT;
        }

        promotionTitleTv.setTextColor(context.getResources().getColor(fontColorRes));
        promotionTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP);
        promotionTitleTv.setTypeface(typeface);

        timezoneTv.setGravity(gravity);
    }

    /**
     * The separator and the promotion layout always have opposite visibility: placeholders show
     * the line, real entries show the content.
     */
    private void setPlaceHolder(boolean isPlaceHolder) {
        if (isPlaceHolder) {
            bottomLine.setVisibility(View.VISIBLE);
            promotionLayout.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marker entry whose getters return null and false; refresh recognises it by its class alone.
     */
    public static class PlaceholderInfo implements IPayPromotionInfo {

        @Override
        public String getPromotionTitle() {
            return null;
        }

        @Override
        public String getPromotionDesc() {
            return null;
        }

        @Override
        public boolean isValid() {
            return false;
        }
    }
}
