/* Stand-in for the security cloud service's app bean types (com.alibaba.wlc.service.app.bean.AppBeanTypes). See README. */
package com.alibaba.wlc.service.app.bean;

public class AppBeanTypes {
    /** What an app description's data holds. */
    public enum DataType {
        APK_HASH_MD5
    }
}
