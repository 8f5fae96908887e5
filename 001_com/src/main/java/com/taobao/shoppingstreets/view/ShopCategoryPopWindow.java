/*
 * A full-screen popup that lets the user pick a brand and a tag, drawing its content with a
 * CategoryPopView. The view calls confirmCategory, which stores the choice and dismisses the
 * popup. The dismiss listener then reports the stored pair to ShopCategoryListener. Any dismissal,
 * including an outside touch, reports the last stored pair. confirmFromOut sets a selection by ids
 * without showing the popup.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taobao.quatavio.model.ShopCategory;
import com.taobao.quatavio.model.ShopCategoryBlock;

import java.util.List;
import com.taobao.quatavio.view.CategoryPopView;
import com.taobao.quatavio.view.CategoryPopView_;

/**
 * 描述：
 *
 *  商铺分类popwindow
 */
@SuppressWarnings("Deprecation")
public class ShopCategoryPopWindow extends PopupWindow implements CategoryPopView.CategoryListener{
    Context context;
    ShopCategoryListener listener;
    CategoryPopView categoryView;
    /**
     * The last confirmed brand and tag. Null means no selection, and these are the values sent on
     * every dismiss.
     */
    ShopCategory currentBrand;
    ShopCategory currentTag;
    private List<ShopCategory> brandList;
    private List<ShopCategoryBlock>  tagList;

    public ShopCategoryPopWindow(Context context, ShopCategoryListener listener, List<ShopCategory> brandList, List<ShopCategoryBlock>  tagList) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.brandList = brandList;
        this.tagList = tagList;

        init(brandList,tagList);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        // Selection state is initialised after the popup is shown, each time it opens as a
        // drop-down.
        categoryView.initSelect();
    }
    private void init(List<ShopCategory> brandList, List<ShopCategoryBlock>  tagList){
        categoryView = CategoryPopView_.build(context);
        categoryView.setBrandList(brandList);
        categoryView.setTagList(tagList);
        categoryView.setCategoryListener(this);
        setContentView(categoryView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        // A non-null background lets the popup handle outside touches and the back key on older
        // platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null){
                    listener.categoryChange(currentBrand, currentTag);
                }
            }
        });
    }

    /**
     * An id that matches no category becomes null. If several categories share an id, the last one
     * in list order wins, because the loops never stop early.
     */
    public void confirmFromOut(long brandId, long tagId){
        ShopCategory brand = null;
        ShopCategory tag = null;
        if (brandList != null && brandList.size() > 0){
            for (ShopCategory category:brandList){
                if (category != null){
                    if (brandId == category.id){
                        brand = category;
                    }
                }
            }
        }
        if (tagList != null && tagList.size() > 0){
            for (ShopCategoryBlock categoryBlock:tagList){
                if (categoryBlock.catergoryList != null && categoryBlock.catergoryList.size() > 0){
                    for (ShopCategory category:categoryBlock.catergoryList){
                        if (category != null){
                            if (tagId == category.id){
                                tag = category;
                            }
                        }
                    }
                }
            }
        }
        currentBrand = brand;
        currentTag = tag;
        // The view and the listener are both updated immediately, without any dismiss.
        if (categoryView != null){
            categoryView.setSelect(currentBrand, currentTag);
        }
        if (listener != null){
            listener.categoryChange(currentBrand, currentTag);
        }
    }

    @Override
    public void confirmCategory(ShopCategory brand, ShopCategory tag) {
        currentBrand = brand;
        currentTag = tag;
        dismiss();
    }

    public interface ShopCategoryListener{
        public void categoryChange(ShopCategory brand, ShopCategory tag);
    }
}
