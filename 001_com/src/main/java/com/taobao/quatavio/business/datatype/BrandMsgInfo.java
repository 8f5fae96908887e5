/*
 * Serializable record describing a brand or item tag, its counts and whether the user likes it; it
 * has fields only.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BrandMsgInfo implements Serializable{

    //品牌(商品)的标识(logo)
    public String logo;
    //品牌(商品)的标签的描述
    public String tagDesc;
    //品牌(商品)的outId
    public String outId;
    //品牌(商品)的标签的类型(比如:1是品牌)
    public int tagType;
    //品牌(商品)的标签的类型的名字(比如:品牌)
    public String tagName;
    public int status;
    //品牌对应的feeds数
    public int feedCount;
    //是否喜欢(关注)了该品牌(商品)
    public boolean isLike;
    //喜欢(粉丝)该品牌(商品)的数量
    public int likeCount;
    public int countFlag;
    //该品牌(商品)的标签的id
    public int id;
    /**
     * Creation and modification times are kept as Strings.
     */
    public String gmtCreate;
    public String gmtModified;

}
