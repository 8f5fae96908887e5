package com.zalvania.wx.map;

/**
 * The bridge implementations send null as an empty string.
 */
public interface JSCallback {
    /**
     * 通知JS代码
     * @param data 数据，可包含发送给JS的其他信息
     */
    void notify(String data);
}
