/*
 * Input for a load: names the so library the caller wants loaded.
 */
package com.youku.arch.solid.lifecycle;

public class SolidRequest {

    /** 需要加载的So名称*/
    public String  soName;

}
