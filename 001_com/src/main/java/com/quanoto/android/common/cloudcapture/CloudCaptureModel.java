/*
 * Serializable record of a type and a content string, stamped with its creation time in epoch
 * milliseconds.
 */
package com.quanoto.android.common.cloudcapture;

import java.io.Serializable;

/**
 * 远端cloud capture 传输数据基础数据结构
 *
 */
public class CloudCaptureModel implements Serializable {

    public String type;

    public String content;

    public long timestamp = System.currentTimeMillis();

}
