/* Stand-in for the security cloud service's client description (com.alibaba.wlc.service.bean.ClientInfo): the fields the app fills in. See README. */
package com.alibaba.wlc.service.bean;

public class ClientInfo {
    public String userId;
    public String userNick;
    public String hostPackage;
    public String hostAppName;
    public String hostVersion;
    public String imei;
    public String imsi;
    public String carrier;
    public String umid;
    public String utdid;
    public String sdkVersion;
    public String brand;
    public String model;
    public String os;
}
