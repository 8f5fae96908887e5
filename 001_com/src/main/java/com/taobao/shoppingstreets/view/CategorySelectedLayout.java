/*
 * Shows the chosen shop categories as one formatted line of text. bind joins the normal and mall
 * category names with ", " when both are given, or uses whichever one is present. It then fills
 * the string resource with them and sets the result on the text field. When both are null it
 * leaves the text unchanged. The text field must be assigned before bind is called.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.model.ShopCategory;

public class CategorySelectedLayout extends LinearLayout {
    protected TextView text;
    public CategorySelectedLayout(Context context) {
        super(context);
    }

    public CategorySelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySelectedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ShopCategory selectedNormalCategory , ShopCategory selectedMallCategory){
        if(selectedNormalCategory != null || selectedMallCategory!=null){
            StringBuilder selectedCategoryText = new StringBuilder();
            if(selectedNormalCategory != null && selectedMallCategory!=null){
                selectedCategoryText.append(selectedNormalCategory.text);
                selectedCategoryText.append(", ");
                selectedCategoryText.append(selectedMallCategory.text);
            }else{
                if(selectedNormalCategory != null){
                    selectedCategoryText.append(selectedNormalCategory.text);
                }else if(selectedMallCategory != null){
                    selectedCategoryText.append(selectedMallCategory.text);
                }
            }
            // For example, categories "Food" and "Cafe" become "Food, Cafe" and are put into the
            // shop_category_selected_text format.
            String selectedText = getContext().getResources().getString(R.string.shop_category_selected_text, selectedCategoryText.toString());
            text.setText(selectedText);
        }
    }
}
