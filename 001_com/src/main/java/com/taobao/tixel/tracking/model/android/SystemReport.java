/*
 * Report of system properties serialized with fastjson, as three string arrays. The constants are
 * property key names in Android's "ro." namespace, covering build version, release, display id,
 * SDK level, OpenGL ES version, hardware, board, brand, manufacturer, model, device, product name,
 * build id and bootloader.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemReport {

    /**
     * Each array is written to JSON under the key shown in its annotation.
     */
    @JSONField(name = "systemBuildProperties")
    public String[] systemBuildProperties;
    @JSONField(name = "systemProperties")
    public String[] systemProperties;
    @JSONField(name = "systemAvailableFeatures")
    public String[] systemAvailableFeatures;



    /**
     * These constants are not part of the JSON output; they are only key names.
     */
    public static final String RO_BUILD_VERSION_CODENAME = "ro.build.version.codename";
    public static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
    public static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";
    public static final String RO_BUILD_VERSION_INCREMENTAL = "ro.build.version.incremental";
    public static final String RO_BUILD_VERSION_SDK = "ro.build.version.sdk";
    public static final String RO_OPENGLES_VERSION = "ro.opengles.version";
    public static final String RO_HARDWARE = "ro.hardware";
    public static final String RO_PRODUCT_BOARD = "ro.product.board";
    public static final String RO_BUILD_VERSION_BASE_OS = "ro.build.version.base_os";
    public static final String RO_PRODUCT_BRAND = "ro.product.brand";
    public static final String RO_BUILD_VERSION_SECURITY_PATCH = "ro.build.version.security_patch";
    public static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    public static final String RO_PRODUCT_MODEL = "ro.product.model";

    public static final String RO_PRODUCT_DEVICE = "ro.product.device";
    public static final String RO_PRODUCT_NAME = "ro.product.name";

    public static final String RO_BUILD_ID = "ro.build.id";
    public static final String RO_BOOTLOADER = "ro.bootloader";



}
