package com.taobao.shoppingstreets.business.datatype;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;

import java.io.Serializable;

/**
 * Serializable holder joining an int categoryPubType with a MallCategoryInfo and a ClassfyInfo
 * from the indoor 2D map SDK. It is reached only through plain getters and setters, and each
 * setter replaces its field outright. Both object fields start null.
 */
public class MallCategoryAndClassfyInfo implements Serializable {

    /**
     * A plain int; this class gives its values no meaning.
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
