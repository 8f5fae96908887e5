/*
 * Groups shop-list request parameters. The outer class holds city, user and two free-form strings
 * for sort and parameters. ShopListSortParam collects sort fields in order, and ShopListQueryParam
 * holds query values, all as strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewShopListParam  implements Serializable {

    public String cityCodeOrId = null;
    public long userId;
    public String sortStr;
    public String paramStr;

    public static class ShopListSortParam {
        public static final String SORT_DESC = "desc";
        public static final String SORT_ASC = "asc";

        public List<ShopListSortField> sortFields = new ArrayList<>();

        /**
         * Appends in call order and keeps duplicates; sortType is not checked against SORT_DESC or
         * SORT_ASC.
         */
        public void addSortField(String sortField, String sortType) {
            sortFields.add(new ShopListSortField(sortField, sortType));
        }

        /**
         * A non-static inner class, so each instance holds a reference to a ShopListSortParam and
         * must be created from one, as addSortField does.
         */
        public class ShopListSortField {
            public ShopListSortField (String sortField, String sortType) {
                this.sortField = sortField;
                this.sortType = sortType;
            }
            public String sortField;
            public String sortType;
        }
    }

    public static class ShopListQueryParam {
        public String floorNum;
        public String mallId;
        public String catId;
        public String pageNum;
        public String pageSize;
        public String queueShopAtTop;
        public String posX;
        public String posY;
    }
}
