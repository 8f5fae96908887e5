/*
 * Models a two-level retail category tree: a top category with its id and name, and a list of
 * child categories that have no children of their own.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class RetailCategoryModel implements Serializable {

    public long categoryId;
    public String categoryName;

    public List<RetailCategory> childCategories;

    public static class RetailCategory implements Serializable {

        public long categoryId;
        public String categoryName;

    }

}
