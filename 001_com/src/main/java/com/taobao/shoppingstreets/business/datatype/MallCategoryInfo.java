/*
 * Serializable mall category: its id, name and a picture, plus the two state pictures noted below.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class MallCategoryInfo implements Serializable {

    public int categoryId;
    public String categoryName;
    public String categoryPic;
    public String categorySelectedPic;//选中的图片
    public String categoryUnSelectedPic;//没选中的图片
}
