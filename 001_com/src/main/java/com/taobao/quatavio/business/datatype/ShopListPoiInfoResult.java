/*
 * Wraps one ShopListPoiInfo with a success flag; data stays null until set.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ShopListPoiInfoResult implements Serializable{
    public boolean success;
    public ShopListPoiInfo data;
}
