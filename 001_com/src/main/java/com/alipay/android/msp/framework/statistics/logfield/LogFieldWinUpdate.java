/*
 * Describes one window update for the "pageUpdate" entry: window name, network type, update
 * method, status, duration and start time, emitted as six string values in that order.
 * getDefault(6) matches that count, and the constructor sets the inherited isSupportArray flag.
 */
package com.alipay.android.msp.framework.statistics.logfield;

/**
 * //页面更新
 */

public class LogFieldWinUpdate extends LogField {
    public String winName; //窗口名称
    public String netType; //当前网络类型
    public String updateType;   //更新的方法
    public String status;   //更新成功或者失败
    public String time; //更新过程的耗时
    public String happenTime;   //更新发生的开始时间

    public LogFieldWinUpdate() {
        super("pageUpdate");
        isSupportArray = true;

    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        return format(winName, netType, updateType, status, time, happenTime);
    }

    @Override
    public String getDefault() {
        return getDefault(6);
    }

    public LogFieldWinUpdate(String winName, String netType, String updateType, String status, String time, String happenTime) {
        this();
        this.winName = winName;
        this.netType = netType;
        this.updateType = updateType;
        this.status = status;
        this.time = time;
        this.happenTime = happenTime;
    }
}
