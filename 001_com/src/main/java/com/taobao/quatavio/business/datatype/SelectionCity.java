/*
 * Serializable city record holding identifiers, a display name and coordinates, with no logic.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class SelectionCity implements Serializable{
    public int cityId;
    public String cityCode;
    public String name;
    public boolean isHot;
    public String pinyin;
    public double latitude;
    public double longtitude;
}
