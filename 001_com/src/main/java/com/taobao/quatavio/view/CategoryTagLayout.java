/*
 * Lays out tag categories in titled blocks, each a title followed by rows of two equal-width
 * cells, and keeps at most one cell selected across all blocks. bind builds one block per
 * ShopCategoryBlock through getBlockLayout and collects every cell into a single viewList, so a
 * selection in one block clears the others. click toggles a cell and reports the category to the
 * TagChangeListener, or null when the selection is cleared. setSelectTag restores a selection
 * without notifying the listener.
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
import com.taobao.quatavio.model.ShopCategoryBlock;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagLayout extends LinearLayout {
    /**
     * Cells per row; each block pads its last row up to a multiple of this.
     */
    public final int PER_SIZE = 2;

    public TagChangeListener changeListener;
    public View selectView;
    public List<TextView> viewList = new ArrayList<>();



    public CategoryTagLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int dp20 = UIUtils.dip2px(getContext(),20);
        setPadding(dp20,0,dp20,0);
    }

    public void bind(List<ShopCategoryBlock> tagList){
        // A null or empty list leaves viewList and the existing blocks unchanged.
        if (tagList!=null&&tagList.size()>0){
            // viewList is cleared once for all blocks, so cells from every block share one
            // selection.
            viewList.clear();
            for (ShopCategoryBlock categoryBlock: tagList) {
                List<ShopCategory> catergoryList = categoryBlock.catergoryList;
                // Blocks with no categories are skipped entirely, title included.
                if (catergoryList!=null&& catergoryList.size()>0){
                    addView(getBlockLayout(categoryBlock),getBlockLayoutParams());
                }

            }
        }

    }

    private LinearLayout getBlockLayout(ShopCategoryBlock categoryBlock) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setText(categoryBlock.categoryTitle);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setPadding(4,0,4,0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The title sits 10dp above the block's first row.
        params.setMargins(0,0,0,UIUtils.dip2px(getContext(),10));
        layout.addView(textView,params);

        List<ShopCategory> catergoryList = categoryBlock.catergoryList;
        int pageSize = catergoryList.size();
        int total = pageSize;
        // Rounds the block's count up to whole rows: 3 tags give total 4, i = 1 and 3 start rows,
        // i = 2 ends the first row, and i = 4 is an empty filler so the third tag keeps half the
        // row.
        while (total%PER_SIZE!=0){
            total++;
        }


        LinearLayout lt = null;
        for (int i=1;i<=total;i++){
            int mod = i%PER_SIZE;
            if (mod==1){
                lt = getLineLayout();
                layout.addView(lt,getLineLayoutParams());
            }
            if (lt!=null){
                View tempView = null;
                if (i<=pageSize){
                    tempView = getTagView(catergoryList.get(i-1));
                    viewList.add((TextView) tempView);
                }else{
                    tempView = new View(getContext());
                }
                // mod == 0 marks the second cell of a row, which gets no right margin.
                lt.addView(tempView,getTagViewParams(mod==0));
            }

        }

        return layout;
    }

    private LinearLayout getLineLayout(){
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setOrientation(HORIZONTAL);
        return lineLayout;
    }

    private LinearLayout.LayoutParams getLineLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,UIUtils.dip2px(getContext(),5),0,0);
        return params;
    }

    private TextView getTagView(final ShopCategory category) {
        TextView textView = new TextView(getContext());
        textView.setText(category.text);
        textView.setBackgroundResource(R.drawable.bg_category_tag);
        textView.setTextSize(14);
        // A color state list, so the text color can follow the selected flag.
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.categoty_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v,category);
            }
        });
        textView.setTag(category);
        return textView;
    }

    private LinearLayout.LayoutParams getTagViewParams(boolean last){
        // Width 0 with weight 1 splits the row in two; height is 33dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2px(getContext(),33),1);
        if (!last) {
            params.setMargins(0,0,UIUtils.dip2px(getContext(),5),0);
        }
        return params;
    }

    private LinearLayout.LayoutParams getBlockLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // An 18dp bottom margin separates one block from the next.
        params.setMargins(0,0,0,UIUtils.dip2px(getContext(),18));
        return params;
    }

    private void click(View view,ShopCategory category){
        boolean bChange = false;
        // A different cell always becomes the selection; clicking the current cell flips it,
        // clearing it when selected and reselecting it otherwise.
        if (view!=selectView){
            bChange = true;
        }else{
            bChange = !view.isSelected();
        }
        // With a change only the clicked cell stays selected, in any block; without one all cells
        // are cleared.
        for (TextView temp:viewList) {
            if (!bChange){
                temp.setSelected(false);
            }else{
                temp.setSelected(temp==view);
            }
        }
        if (changeListener!=null){
            // selectView follows the listener's report and is updated only when a listener is set.
            if (bChange) {
                changeListener.tagChange(category);
                selectView = view;
            }else{
                changeListener.tagChange(null);
                selectView = null;
            }
        }
    }

    public CategoryTagLayout setChangeListener(TagChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }
    /**
     * Selects every cell whose tagged category equals the argument, without calling the listener;
     * if several match, the last one becomes selectView.
     */
    public void setSelectTag(ShopCategory category){
        selectView = null;
        for (TextView temp:viewList) {
            ShopCategory ca  = (ShopCategory) temp.getTag();
            temp.setSelected(ca.equals(category));
            if (temp.isSelected()) {
                selectView = temp;
            }
        }
    }

    public interface TagChangeListener {
        void tagChange(ShopCategory category);
    }
}
