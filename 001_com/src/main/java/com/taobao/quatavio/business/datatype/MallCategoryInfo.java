/*
 * One mall category: id, name and three picture links.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MallCategoryInfo implements Serializable {

    public int categoryId;
    public String categoryName;
    public String categoryPic;
    public String categorySelectedPic;
    public String categoryUnSelectedPic;
}
