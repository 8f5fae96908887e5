/*
 * Turns a mall detail result into titled category blocks: one block per top-level retail category
 * that has children, holding those children as ShopCategory entries in source order.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.RetailCategoryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCategoryBlock implements Serializable {

    public String categoryTitle;
    public List<ShopCategory> catergoryList;

    public ShopCategoryBlock(String categoryTitle,List<ShopCategory> catergoryList) {
        this.categoryTitle = categoryTitle;
        this.catergoryList = catergoryList;
    }

    public static List<ShopCategoryBlock> getTagListFromData(MallDetailResult mallDetailResult) {
        List<ShopCategoryBlock> blockList = new ArrayList<ShopCategoryBlock>();
        // A null result or null data gives an empty list, never null.
        if (mallDetailResult == null || mallDetailResult.data == null) {
            return blockList;
        }

        if (mallDetailResult.data.retailCategories != null) {
            for (RetailCategoryModel item : mallDetailResult.data.retailCategories) {
                // Top-level categories with null or empty children are skipped. For example, three
                // categories with 2, 0 and 1 children yield two blocks.
                if(item.childCategories!=null && item.childCategories.size()>0) {
                    List<ShopCategory> catergoryList = new ArrayList<ShopCategory>();
                    for(RetailCategoryModel.RetailCategory category : item.childCategories) {
                        catergoryList.add(new ShopCategory(category.categoryId,category.categoryName));
                    }
                    
                    ShopCategoryBlock singleBlock = new ShopCategoryBlock(item.categoryName,catergoryList);
                    blockList.add(singleBlock);
                }
            }
        }

        return blockList;
    }
}
