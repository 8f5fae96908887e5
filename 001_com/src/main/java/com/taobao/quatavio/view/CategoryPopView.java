/*
 * Panel where the user picks at most one brand and one tag and then confirms. It hosts a
 * CategoryBrandLayout and a CategoryTagLayout and receives their changes through brandChange and
 * tagChange. selectBrand/selectTag hold the pending choice and currentBrand/currentTag hold the
 * last confirmed one. initSelect copies the confirmed pair into the pending pair and the child
 * layouts, and confirm copies it back and reports it to the CategoryListener. brandLayout,
 * tagLayout and confirmBtn must be set before init, and init must run before the list setters.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.quatavio.model.ShopCategory;
import com.taobao.quatavio.model.ShopCategoryBlock;

import java.util.ArrayList;
import java.util.List;

public class CategoryPopView extends LinearLayout implements CategoryBrandLayout.BrandChangeListener,CategoryTagLayout.TagChangeListener{

    public Button confirmBtn;

    public LinearLayout brandLayout;
    public CategoryBrandLayout categoryBrandLayout;

    public LinearLayout tagLayout;
    public CategoryTagLayout categoryTagLayout;

    public List<ShopCategory> brandList;
    public List<ShopCategoryBlock> tagList;

    /**
     * Last confirmed choice, set by setSelect or confirm.
     */
    public ShopCategory currentBrand;
    public ShopCategory currentTag;

    public CategoryListener categoryListener;

    /**
     * Pending choice coming from the child layouts; either may be null.
     */
    public ShopCategory selectBrand;
    public ShopCategory selectTag;

    public CategoryPopView(Context context) {
        super(context);
    }

    public CategoryPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    /**
     * Needs brandLayout and tagLayout already assigned, since both child layouts are added into
     * them.
     */
    public void init(){
        initBrand();
        initTag();
    }

    private void changeState(){
        // Confirm is enabled once either a brand or a tag is chosen.
        if (selectTag==null&&selectBrand==null){
            confirmBtn.setEnabled(false);
        }else{
            confirmBtn.setEnabled(true);
        }
    }

    private void initBrand(){
        categoryBrandLayout = CategoryBrandLayout_.build(getContext()).setChangeListener(this);
        brandLayout.addView(categoryBrandLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }
    private void initTag(){
        categoryTagLayout = CategoryTagLayout_.build(getContext()).setChangeListener(this);
        tagLayout.addView(categoryTagLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only stores the confirmed pair; the child layouts show it after initSelect.
     */
    public void setSelect(ShopCategory bd,ShopCategory tag){
        currentBrand = bd;
        currentTag = tag;
    }

    /**
     * Discards any unconfirmed picks by resetting the pending pair to the confirmed one.
     */
    public void initSelect(){
        selectBrand = currentBrand;
        selectTag = currentTag;
        if (categoryBrandLayout!=null){
            categoryBrandLayout.setSelectBrand(selectBrand);
        }
        if (categoryTagLayout!=null){
            categoryTagLayout.setSelectTag(selectTag);
        }
        changeState();
    }

    public void confirm(){
        currentBrand = selectBrand;
        currentTag = selectTag;
        if (categoryListener!=null){
            categoryListener.confirmCategory(currentBrand,currentTag);
        }
    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    /**
     * A null or empty list is stored but not bound; a non-empty one needs init to have created
     * categoryBrandLayout.
     */
    public void setBrandList(List<ShopCategory> brands){
        brandList = brands;
        if (brands!=null&&brands.size()>0){
            categoryBrandLayout.bind(brandList);
        }
    }

    public void setTagList(List<ShopCategoryBlock> tags){
        tagList = tags;
        if (tagList!=null&&tagList.size()>0){
            categoryTagLayout.bind(tagList);
        }
    }

    @Override
    public void brandChange(ShopCategory category) {
        selectBrand = category;
        changeState();
    }

    @Override
    public void tagChange(ShopCategory category) {
        selectTag = category;
        changeState();
    }

    public interface CategoryListener{
        void confirmCategory(ShopCategory brand, ShopCategory tag);
    }

    /**
     * Fills brandList and tagList with fixed entries, the tags in two blocks; nothing here binds
     * them to the layouts.
     */
    public void initData(){
        brandList = new ArrayList<>();
        ShopCategory category = new ShopCategory(1231,"茵曼");
        brandList.add(category);
        category = new ShopCategory(1232,"GXG");
        brandList.add(category);
        category = new ShopCategory(1233,"GUCCI");
        brandList.add(category);
        category = new ShopCategory(1234,"茵曼");
        brandList.add(category);
        category = new ShopCategory(1235,"GXG");
        brandList.add(category);

        tagList = new ArrayList<>();
        List<ShopCategory> list = new ArrayList<>();
        category = new ShopCategory(1111,"礼服/TheDress");
        list.add(category);
        category = new ShopCategory(1112,"外套/TheDress");
        list.add(category);
        ShopCategoryBlock categoryBlock = new ShopCategoryBlock("服装分类",list);
        tagList.add(categoryBlock);
        list = new ArrayList<>();
        category = new ShopCategory(1113,"礼服22/TheDress");
        list.add(category);
        category = new ShopCategory(1114,"外套33/TheDress");
        list.add(category);
        category = new ShopCategory(1115,"套装11/TheDress");
        list.add(category);
        categoryBlock = new ShopCategoryBlock("服装分类",list);
        tagList.add(categoryBlock);
    }
}
