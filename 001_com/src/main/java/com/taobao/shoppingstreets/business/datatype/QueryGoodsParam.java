/*
 * Builds the parameters for a goods query through chained setters that each return this.
 * ExtraParam collects optional string key/value pairs and turns them into JSON with getJsonString.
 * getDefaultRetailCardParam puts together a member-card query that tries to fill in the current
 * location. equals and hashCode compare every field, extraParams included, so two parameter sets
 * that build the same query compare equal.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QueryGoodsParam implements Serializable {
    /**
     * Stored by reference, so changing the ExtraParam later also changes this object's equals and
     * hashCode results.
     */
    public ExtraParam extraParams;
    public String keyWord;
    public long mallId;
    public long memberCardId;
    public int pageSize;
    public String pagingKey;
    public double posX;
    public double posY;
    public long storeId;
    /**
     * Defaults to false; getDefaultRetailCardParam sets it to true.
     */
    public boolean withBrandAndCat = false;

    /**
     * A wrapper around a private map; its fields can only be set through the chained methods
     * below, and a later call for the same key overwrites the earlier value.
     */
    public static class ExtraParam implements Serializable {
        private final Map<String, String> values = new HashMap<>();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ExtraParam)) {
                return false;
            }
            return this.values.equals(((ExtraParam) o).values);
        }

        /**
         * Serializes the map as a JSON object with fastjson, so an empty ExtraParam gives "{}".
         */
        public String getJsonString() {
            return JSON.toJSONString(this.values);
        }

        @Override
        public int hashCode() {
            return this.values.hashCode();
        }

        /**
         * Only positive ids are stored, as decimal text; for example 42 becomes "42". A value of 0
         * or less leaves any earlier brandId in place.
         */
        public ExtraParam setBrand(long brandID) {
            if (brandID > 0) {
                this.values.put("brandId", brandID + "");
            }

            return this;
        }

        /**
         * Same rule as setBrand: a non-positive catID is ignored and does not clear an earlier
         * catId.
         */
        public ExtraParam setCat(long catID) {
            if (catID > 0) {
                this.values.put("catId", catID + "");
            }

            return this;
        }

        /**
         * Fixes source to "storePoi" and overwrites any earlier source value.
         */
        public ExtraParam setMainStorePoi() {
            this.values.put("source", "storePoi");
            return this;
        }

        /**
         * Stores sort as given, with no check; a null value is kept in the map as a null entry.
         */
        public ExtraParam setSort(String sort) {
            this.values.put("sort", sort);
            return this;
        }
    }

    /**
     * Builds a query for one member card, with the storePoi source and brand/category data turned
     * on. It then tries to take the position from LocationUtils.
     */
    public static QueryGoodsParam getDefaultRetailCardParam(long memberCardID) {
        ExtraParam params = new ExtraParam();
        params.setMainStorePoi();
        QueryGoodsParam param = new QueryGoodsParam().setMemberCardId(memberCardID).setWithBrandAndCat(true).setExtraParams(params);
        try {
            // Both coordinates are parsed before either one is set, so if either parse throws,
            // posX and posY both stay at 0.
            double posX = Double.parseDouble(LocationUtils.getLng());
            double posY = Double.parseDouble(LocationUtils.getLat());
            param.setPosX(posX);
            param.setPosY(posY);
        } catch (Exception ex) {
            // position is optional; keep defaults when location is unavailable
        }
        return param;
    }

    @Override

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryGoodsParam)) {
            return false;
        }
        QueryGoodsParam thiz = (QueryGoodsParam) obj;
        // Strings and extraParams are compared null-safely: two nulls count as equal, and a null
        // against a non-null value does not.
        return this.mallId == thiz.mallId
                && this.storeId == thiz.storeId
                && this.memberCardId == thiz.memberCardId
                && this.pageSize == thiz.pageSize
                && Double.compare(thiz.posX, this.posX) == 0
                && Double.compare(thiz.posY, this.posY) == 0
                && this.withBrandAndCat == thiz.withBrandAndCat
                && (this.keyWord == null ? thiz.keyWord == null : this.keyWord.equals(thiz.keyWord))
                && (this.pagingKey == null ? thiz.pagingKey == null : this.pagingKey.equals(thiz.pagingKey))
                && (this.extraParams == null ? thiz.extraParams == null : this.extraParams.equals(thiz.extraParams));
    }

    @Override
    public int hashCode() {
        int result = (int) (this.mallId ^ this.mallId >>> 32);
        result = 31 * result + (int) (this.storeId ^ this.storeId >>> 32);
        result = 31 * result + (int) (this.memberCardId ^ this.memberCardId >>> 32);
        result = 31 * result + (this.keyWord == null ? 0 : this.keyWord.hashCode());
        result = 31 * result + (this.pagingKey == null ? 0 : this.pagingKey.hashCode());
        result = 31 * result + this.pageSize;
        // The doubles are hashed from their bit patterns, which agrees with the Double.compare
        // checks in equals.
        long temp = Double.doubleToLongBits(this.posX);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.posY);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        result = 31 * result + (this.withBrandAndCat ? 1 : 0);
        result = 31 * result + (this.extraParams == null ? 0 : this.extraParams.hashCode());
        return result;

    }

    /**
     * Each setter returns this, so a query can be built in a single chained expression.
     */
    public QueryGoodsParam setExtraParams(ExtraParam extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public QueryGoodsParam setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public QueryGoodsParam setMallId(long mallId) {
        this.mallId = mallId;
        return this;
    }

    public QueryGoodsParam setMemberCardId(long memberCardId) {
        this.memberCardId = memberCardId;
        return this;
    }

    public QueryGoodsParam setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QueryGoodsParam setPagingKey(String pagingKey) {
        this.pagingKey = pagingKey;
        return this;
    }

    public QueryGoodsParam setPosX(double posX) {
        this.posX = posX;
        return this;
    }

    public QueryGoodsParam setPosY(double posY) {
        this.posY = posY;
        return this;
    }

    public QueryGoodsParam setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public QueryGoodsParam setWithBrandAndCat(boolean withBrandAndCat) {
        this.withBrandAndCat = withBrandAndCat;
        return this;
    }
}
