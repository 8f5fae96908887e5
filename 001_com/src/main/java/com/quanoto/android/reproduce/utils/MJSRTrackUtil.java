/*
 * Static hooks for page-update, click and exposure tracking; each method body is empty, so a call
 * has no effect.
 */
package com.quanoto.android.reproduce.utils;

public class MJSRTrackUtil {

    /**
     * 更新页面内打点
     */
    public static void updatePage(){
    }

    /**
     * 带参数的更新页面内打点
     */
    public static void updatePageProperties(){

    }

    /**
     * 点击N内打点
     */
    public static void ctrlClickedN(){

    }

    /**
     * 点击RN内打点
     */
    public static void ctrlClickedRN(){

    }

    /**
     * 曝光打点
     * @param nId
     */
    public static void expose(String nId){

    }


}
