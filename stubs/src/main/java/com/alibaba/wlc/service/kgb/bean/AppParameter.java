/* Stand-in for the security cloud service's app description (com.alibaba.wlc.service.kgb.bean.AppParameter): the fields the app fills in. See README. */
package com.alibaba.wlc.service.kgb.bean;

import com.alibaba.wlc.service.app.bean.AppBeanTypes;

public class AppParameter {
    public String id;
    public String pkgName;
    public String appName;
    public String version;
    public String certMd5;
    public String installTime;
    public String uninstallTime;
    public long size;
    public String data;
    public AppBeanTypes.DataType type;
    public String extraData;
}
