/*
 * Serializable holder of a brand's tag data and of whether the user follows it.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BrandDetailDataInfo implements Serializable{
    public boolean isFollowed;

    public BrandMsgInfo tag;

}
