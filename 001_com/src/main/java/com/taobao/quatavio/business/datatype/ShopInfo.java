/*
 * Serializable shop summary with coordinates held as strings and a distance string; the nested
 * Attributes groups the shop's extra ids and service tools.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable{
    public String name;
    public String id;
    public String posX;
    public String posY;
    public String logoUrl;
    public String categoryName;
    public String distanceStr;
    public long belong;
    public Attributes attributes;


    public static class Attributes {
        public String outdoor_table_id;
        public String gdPoiId;
        public String gdFId;
        public List<String> serviceTools;
    }
}
