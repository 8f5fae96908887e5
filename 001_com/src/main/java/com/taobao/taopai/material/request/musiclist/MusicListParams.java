/*
 * Holds the query for a paged music-list request. Either a single numeric category or a string of
 * merged category ids, plus page number, page size and an optional search keyword. Each
 * constructor fills a different subset, and fields it does not set keep their defaults (0, null,
 * page size 20). Getters expose the values to the request builder, and the keyword is sent as a
 * small JSON string rather than raw text.
 */
package com.taobao.taopai.material.request.musiclist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取音乐列表的参数
 */
public class MusicListParams extends BaseMaterialParams {
    /** 素材分类 */
    private int category;

    /** 要获取的第几页数据 */
    private int pageNo;

    /** 每页显示数量 */
    private int pageSize = 20;
    
    /** 搜索关键词 */
    private String searchKey;

    /** 分类id组成的字符串 */
    private String mergeCategories;
    
    /**
     * Leaves mergeCategories null and pageSize at its default of 20.
     */
    public MusicListParams(int category, int pageNo) {
        super();
        this.category = category;
        this.pageNo = pageNo;
    }
    
    /**
     * Leaves category at 0, so the merged-id string is the only category filter set here.
     */
    public MusicListParams(String categories, int pageNo) {
        super();
        this.mergeCategories = categories;
        this.pageNo = pageNo;
    }
    
    /**
     * The only constructor that overrides pageSize and sets a search keyword.
     */
    public MusicListParams(int category, int pageSize, int pageNo, String searchKey) {
        super();
        this.category = category;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.searchKey = searchKey;
    }

    /**
     * bizScene is a field inherited from the base params and is assigned directly.
     */
    public MusicListParams(String bizScene, int category, int pageNo) {
        super();
        this.bizScene = bizScene;
        this.category = category;
        this.pageNo = pageNo;
    }

    public int getCategory() {
        return category;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns "" for a null or empty keyword. Otherwise it wraps the keyword in a one-entry map,
     * so searchKey "rock" yields {"KEYWORD":"rock"}.
     */
    public String getSearchParams() {
        if (TextUtils.isEmpty(searchKey)) {
            return "";
        }

        Map<String, String> json = new HashMap<String, String>();
        json.put("KEYWORD", searchKey);
        return JSON.toJSONString(json);
    }
    
    
    public String getMergeCategories() {
        return mergeCategories;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setMergeCategories(String mergeCategories) {
        this.mergeCategories = mergeCategories;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
