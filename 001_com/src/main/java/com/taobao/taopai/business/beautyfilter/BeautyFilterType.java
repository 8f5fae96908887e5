package com.taobao.taopai.business.beautyfilter;

/**
 * One page of the beauty/filter panel: its tab title and its kind ("filter" or "beauty").
 */
public class BeautyFilterType {

    public String name;

    public String type;
}
