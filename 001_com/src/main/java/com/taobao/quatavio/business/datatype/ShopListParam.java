/*
 * Carries a shop-list query in three strings: paramStr holds JSON for ShopListQueryParam, sortStr
 * holds the sort order and cityCodeOrId is an optional city key. The class itself only stores
 * these strings. ShopListQueryParam keeps every filter, page and position value as a string.
 * ShopListSortParam collects ShopListSortField entries in the order addSortField is called.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListParam implements Serializable {
    private String paramStr;//JSON格式，对应实体类ShopListQueryParam，包含查询字段相关参数
    private String sortStr; //排序字段
    /**
     * The explicit null matches the field default; getCityCodeOrId returns null until the setter
     * runs.
     */
    private String cityCodeOrId = null;
    public String getParamStr() {
        return paramStr;
    }
    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }
    public String getSortStr() {
        return sortStr;
    }
    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getCityCodeOrId() {
        return cityCodeOrId;
    }

    public void setCityCodeOrId(String cityCodeOrId) {
        this.cityCodeOrId = cityCodeOrId;
    }

    /**
     * Filter, paging and location values, all held as strings, so pageNum, pageSize, posX and posY
     * get no range or format check here; unlike the outer class it is not Serializable.
     */
    public static class ShopListQueryParam{
        private String mallId; //商场ID
        private String catId; //业态ID
        private String floorNum; //楼层号
        private String pageNum; //查询页码
        private String pageSize; //每页查询数量
        private String posX; //经度
        private String posY; //纬度
        private String queueShopAtTop; //是否要将排队门店置顶（值为1代表置顶，其他代表不置顶）
        private String storeTag; //门店标签
        private String keyWord;//关键字
        /**
         * Null until set; the setter keeps the caller's list itself, so later changes to that list
         * show through the getter.
         */
        private List<String> shopIdList; //指定门店id列表
        private String queryTag;	//firstTime:代表该请求是第一页，要返回其它信息

        public String getQueryTag() {
            return queryTag;
        }

        public void setQueryTag(String queryTag) {
            this.queryTag = queryTag;
        }

        public List<String> getShopIdList() {
            return shopIdList;
        }
        public void setShopIdList(List<String> shopIdList) {
            this.shopIdList = shopIdList;
        }
        public String getMallId() {
            return mallId;
        }
        public void setMallId(String mallId) {
            this.mallId = mallId;
        }
        public String getCatId() {
            return catId;
        }
        public void setCatId(String catId) {
            this.catId = catId;
        }
        public String getFloorNum() {
            return floorNum;
        }
        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }
        public String getPageNum() {
            return pageNum;
        }
        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }
        public String getPageSize() {
            return pageSize;
        }
        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
        public String getPosX() {
            return posX;
        }
        public void setPosX(String posX) {
            this.posX = posX;
        }
        public String getPosY() {
            return posY;
        }
        public void setPosY(String posY) {
            this.posY = posY;
        }
        public String getQueueShopAtTop() {
            return queueShopAtTop;
        }
        public void setQueueShopAtTop(String queueShopAtTop) {
            this.queueShopAtTop = queueShopAtTop;
        }
        public String getStoreTag() {
            return storeTag;
        }
        public void setStoreTag(String storeTag) {
            this.storeTag = storeTag;
        }
        public String getKeyWord() {
            return keyWord;
        }
        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

    }
    /**
     * Holds sort fields in the order they were added; not Serializable, unlike the outer class.
     */
    public static class ShopListSortParam {
        /**
         * Starts as an empty ArrayList so addSortField works on a new instance; after
         * setSortFields(null), addSortField throws NullPointerException.
         */
        private List<ShopListSortField> sortFields = new ArrayList<ShopListSortParam.ShopListSortField>(); //排序字段列表
        public static final String SORT_DESC = "desc"; //降序
        public static final String SORT_ASC = "asc"; //升序
        public static final String DISTANCE = "distance"; //距离
        /**
         * Alias of SORT_ASC, so addSortField(DISTANCE, SORT_DISTANCE) adds the pair ("distance",
         * "asc"), nearest shops first.
         */
        public static final String SORT_DISTANCE = SORT_ASC; //由近及远

        public ShopListSortParam() {
            super();
        }
        public void setSortFields(List<ShopListSortField> sortFields) {
            this.sortFields = sortFields;
        }
        public void addSortField(String sortField, String sortType){
            sortFields.add(new ShopListSortField(sortField, sortType));
        }
        /**
         * Returns the live list, not a copy, so a caller's edits change this object's sort order.
         */
        public List<ShopListSortField> getSortFields() {
            return sortFields;
        }
        /**
         * Non-static inner class: each instance needs an enclosing ShopListSortParam, which
         * addSortField supplies implicitly; other code must write outer.new
         * ShopListSortField(...).
         */
        public class ShopListSortField {
            private String sortField; //排序字段(addDate:门店添加时间)
            private String sortType; //排序类型（asc:升序，desc:降序）
            public ShopListSortField(String sortField, String sortType) {
                super();
                this.sortField = sortField;
                this.sortType = sortType;
            }
            public String getSortField() {
                return sortField;
            }
            public void setSortField(String sortField) {
                this.sortField = sortField;
            }
            public String getSortType() {
                return sortType;
            }
            public void setSortType(String sortType) {
                this.sortType = sortType;
            }

        }
    }
}
