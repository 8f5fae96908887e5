/*
 * Holds code, message and argument strings for one stability data entry.
 */
package com.taobao.avplayer.core.model;

import com.taobao.avplayer.core.IDWObject;

/**
 * 数据稳定性需要的参数
 */
public class DWStabilityData implements IDWObject {
    public String code;
    public String msg;//描述信息
    public String args;
}
