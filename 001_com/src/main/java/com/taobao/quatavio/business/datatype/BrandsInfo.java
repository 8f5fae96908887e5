/*
 * Serializable record of a tag that is either a brand or a topic, chosen by tagType, with like
 * state and counts. Counts and flags are strings, so readers must parse them.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * 品牌集合对象
 */
public class BrandsInfo implements Serializable {

    public boolean isLike;//当前用户是否对该品牌like
    public String id;//自增id
    public int tagType;//标签类型，1：品牌,2:话题
    public String gmtCreate;
    public String tagName;//品牌名称
    public String logo;//品牌logo
    public String gmtModified;
    public String tagDesc;//品牌简介
    public String likeCount;//当前品牌，like的人数
    public String status;
    public String outId;//品牌对应的outId，根据这个outId可以取品牌详情
    public String feedCount;
    public String countFlag;//标志:0表示不显示喜欢人数
}
