/*
 * String constants shared by the datalab code: data-source names, usage-tracking event names, and
 * the model store name, key and values that DatalabService writes.
 */
package com.alibaba.emas.datalab;

/**
 * 常量值
 */
public class DatalabConstants {
    // 数据源
    public static final String datalabSource = "datalab"; // datalab自己的埋点
    public static final String crashSource = "crash"; // 闪退
    public static final String performanceSource = "performance"; // 性能
    public static final String updateSource = "update"; // 升级
    /**
     * Further source names, used like those above.
     */
    public static final String accsSource = "accs";
    public static final String sliderSource = "slider";
    public static final String orangeSource = "orange";
    public static final String daiSource = "dai";



    // usertrack event
    public static final String appStartEvent = "app.start"; // 启动打开
    public static final String appPageView = "app.pageView"; // 页面顺序
    public static final String algoOpenEvent = "algo.open";

    // algo need model
    public static final String modelName = "cml_cc_smart_android_version_update";
    /**
     * Same string as modelName; DatalabService uses the pair as store name and key in
     * DAIKVStoreage.
     */
    public static final String modelKey = "cml_cc_smart_android_version_update";
    /**
     * Written to disk by DatalabService when the key has no stored value yet.
     */
    public static final String modelShowValue = "show";
    public static final String modelClean = "clean";

}
