package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.BrandInfo;

/**
 * Serializable place record in a mall with floor, double coordinates, type, brand, contact and
 * opening details. A nested Attributes object holds service lists and map identifiers, and the
 * class has no logic.
 */
public class MallPoiInfo implements Serializable{

    public int floorNumInMall;
    public String cityId;
    public BrandInfo brandInfo;
    public boolean open;
    public double posX;
    public double posY;
    public int type;
    public String logoUrl;
    public long belong;
    public Attributes attributes;
    public String phone;
    public String address;
    public String name;
    public String openTime;
    public boolean available;
    public String title;
    public long catId;
    public long id;
    public boolean community;
    public boolean hasCityLifeTag;//有城市探索tag

    public boolean isFoodShop;

    /**
     * A static nested class, so it serializes without an enclosing MallPoiInfo; tag and promotions
     * are single Strings while the service fields are String lists.
     */
    public static class Attributes implements Serializable{
        public String tag;
        public List<String> serviceTools;//店铺服务工具
        public String pbShopCode;
        public double averagePrice;
        public String gdPoiId;//高德poi id
        public String gdFId;//高德楼层id
        public boolean enablePayBill;//是否启用买单
        public List<String> specialServices;//店铺特色服务
        public String promotions;//商家活动
    }
}
