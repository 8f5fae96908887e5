package com.taobao.quatavio.model;

import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.RetailBrand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Category or brand keyed by both id and text.
 */
public class ShopCategory implements Serializable {

    public long id;
    public String text;

    public ShopCategory(long id,String text){
        this.id = id;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if(o==null)
            return false;

        if (this == o) return true;
        if (!(o instanceof ShopCategory)) return false;

        ShopCategory category = (ShopCategory) o;

        if (id != category.id) return false;
        // A null text throws here and in hashCode, so text must be set.
        if (!text.equals(category.text)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int; for example, id 5 gives 5.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + text.hashCode();
        return result;
    }

    /**
     * Makes one entry per retail brand, and returns an empty list when the result, data or brand
     * list is null.
     */
    public static List<ShopCategory> getBrandListFromData(MallDetailResult detailResult){
        List<ShopCategory>shopCategories = new ArrayList<>();

        if(detailResult!=null && detailResult.data!=null && detailResult.data.retailBrands!=null){
            for(RetailBrand retailBrand:detailResult.data.retailBrands){
                ShopCategory shopCategory = new ShopCategory(retailBrand.brandId,retailBrand.brandName);
                shopCategories.add(shopCategory);
            }
        }

        return shopCategories;
    }

}
