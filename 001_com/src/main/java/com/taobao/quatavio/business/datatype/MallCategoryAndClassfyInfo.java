/*
 * Groups categoryPubType with a MallCategoryInfo and a ClassfyInfo behind plain getters and
 * setters, which do no checks. MallCategoryInfo is imported from the shoppingstreets package, and
 * that single-type import shadows the class of the same name in this package.
 */
package com.taobao.quatavio.business.datatype;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;

import java.io.Serializable;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;

public class MallCategoryAndClassfyInfo implements Serializable{

    /**
     * Private, unlike most models here, so it is reached only through its accessors.
     */
    private int categoryPubType;

    private MallCategoryInfo mallCategoryInfo;

    private ClassfyInfo classfyInfo;


    public int getCategoryPubType() {
        return categoryPubType;
    }

    public void setCategoryPubType(int categoryPubType) {
        this.categoryPubType = categoryPubType;
    }

    public MallCategoryInfo getMallCategoryInfo() {
        return mallCategoryInfo;
    }

    public void setMallCategoryInfo(MallCategoryInfo mallCategoryInfo) {
        this.mallCategoryInfo = mallCategoryInfo;
    }

    public ClassfyInfo getClassfyInfo() {
        return classfyInfo;
    }

    public void setClassfyInfo(ClassfyInfo classfyInfo) {
        this.classfyInfo = classfyInfo;
    }
}
