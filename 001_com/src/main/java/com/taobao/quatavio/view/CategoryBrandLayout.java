/*
 * Lays out shop categories as a vertical stack of rows, three equal-width text cells per row, and
 * keeps at most one cell selected. bind builds the rows and records every real cell in viewList.
 * click toggles a cell, updates the selected flags across viewList and reports the chosen category
 * to the BrandChangeListener, or null when the selection is cleared. setSelectBrand restores a
 * selection from outside without notifying the listener; selectView and viewList are the state
 * these methods share.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.ShopCategory;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrandLayout extends LinearLayout {
    /**
     * Cells per row; bind pads the last row up to a multiple of this.
     */
    public final int PER_SIZE = 3;

    public BrandChangeListener changeListener;
    public View selectView;
    public List<TextView> viewList = new ArrayList<>();



    public CategoryBrandLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int dp20 = UIUtils.dip2px(getContext(),20);
        setPadding(dp20,0,dp20,0);
    }

    public void bind(List<ShopCategory> catergoryList){
        int pageSize = catergoryList.size();
        // An empty list adds nothing and leaves viewList unchanged.
        if (pageSize>0){
            int total = pageSize;
            // Rounds the count up to whole rows: 5 categories give total 6, rows start at i = 1
            // and 4, and i = 6 gets an empty filler View so the last row's two real cells keep
            // one-third width each.
            while (total%PER_SIZE!=0){
                total++;
            }
            viewList.clear();
            LinearLayout lt = null;
            for (int i=1;i<=total;i++){
                int mod = i%PER_SIZE;
                if (mod==1){
                    lt = getLineLayout();
                    addView(lt,getLineLayoutParams());
                }
                if (lt!=null){
                    View tempView = null;
                    if (i<=pageSize){
                        tempView = getBrandView(catergoryList.get(i-1));
                        // Only real category cells join viewList; fillers take no part in
                        // selection.
                        viewList.add((TextView) tempView);
                    }else{
                        tempView = new View(getContext());
                    }
                    // mod == 0 marks the third cell of a row, which gets no right margin.
                    lt.addView(tempView,getBrandParams(mod==0));
                }

            }
        }
    }

    private LinearLayout getLineLayout(){
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setOrientation(HORIZONTAL);
        return lineLayout;
    }

    private LinearLayout.LayoutParams getLineLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dip2px(getContext(),15),0,0);
        return params;
    }

    private TextView getBrandView(final ShopCategory category) {
        TextView textView = new TextView(getContext());
        textView.setText(category.text);
        textView.setBackgroundResource(R.drawable.bg_category_brand);
        textView.setTextSize(14);
        // A color state list, so the text color can follow the selected flag that click and
        // setSelectBrand set.
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.categoty_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setPadding(4,0,4,0);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v,category);
            }
        });
        textView.setTag(category);
        return textView;
    }

    private LinearLayout.LayoutParams getBrandParams(boolean last){
        // Width 0 with weight 1 splits the row evenly; height is 29dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(getContext(),29),1);
        if (!last) {
            params.setMargins(0,0,UIUtils.dip2px(getContext(),15),0);
        }
        return params;
    }

    private void click(View view,ShopCategory category){
        boolean bChange = false;
        // A different cell always becomes the selection; clicking the current cell flips it, so a
        // selected cell is cleared and an unselected one is reselected.
        if (view!=selectView){
            bChange = true;
        }else{
            bChange = !view.isSelected();
        }
        // With a change only the clicked cell stays selected; without one every cell is cleared.
        for (TextView temp:viewList) {
            if (!bChange){
                temp.setSelected(false);
            }else{
                temp.setSelected(temp==view);
            }
        }
        if (changeListener!=null){
            // The listener gets the category or null, and selectView is updated only when a
            // listener is set.
            if (bChange) {
                changeListener.brandChange(category);
                selectView = view;
            }else{
                changeListener.brandChange(null);
                selectView = null;
            }
        }
    }

    public CategoryBrandLayout setChangeListener(BrandChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * Selects every cell whose tagged category equals the argument, without calling the listener;
     * when several match, the last one becomes selectView.
     */
    public void setSelectBrand(ShopCategory category){
        selectView = null;
        for (TextView temp:viewList) {
            ShopCategory ca  = (ShopCategory) temp.getTag();
            temp.setSelected(ca.equals(category));
            if (temp.isSelected()) {
                selectView = temp;
            }
        }
    }

    public interface BrandChangeListener {
        void brandChange(ShopCategory category);
    }
}
