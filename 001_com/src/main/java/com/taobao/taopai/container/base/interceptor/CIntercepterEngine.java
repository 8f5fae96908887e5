/*
 * Process-wide registry of interceptors, one list per action type string, through which registered
 * interceptors can veto completing a picture or video step. The single instance is created when
 * SingletonHolder is first used, which Java class initialisation does once. Callers register under
 * one of the three type constants, and the check methods run a list's interceptors in order.
 */
package com.taobao.taopai.container.base.interceptor;

import java.util.ArrayList;
import java.util.List;

public class CIntercepterEngine {
    public static String INTERCEPTER_VIDEO = "intercepter_video";
    public static String INTERCEPTER_PIC = "intercepter_pic";
    public static String INTERCEPTER_CLOSE = "intercepter_close";

    public static CIntercepterEngine instance() {

        return SingletonHolder.sInstance;
    }

    public List<IContainerIntercepter> interceptorVideoList = new ArrayList<>();
    public List<IContainerIntercepter> interceptorPicList = new ArrayList<>();
    public List<IContainerIntercepter> interceptorCloseList = new ArrayList<>();

    /**
     * type must be non-null. A string matching none of the constants is ignored, and the same
     * interceptor can be added more than once.
     */
    public void resister(String type, IContainerIntercepter pareIntercepter) {

        if (pareIntercepter == null) {
            return;
        }

        if (type.equals(INTERCEPTER_VIDEO)) {
            interceptorVideoList.add(pareIntercepter);
        }
        if (type.equals(INTERCEPTER_PIC)) {
            interceptorPicList.add(pareIntercepter);
        }
        if (type.equals(INTERCEPTER_CLOSE)) {
            interceptorCloseList.add(pareIntercepter);
        }


    }

    /**
     * Removes one occurrence from every list, whatever type the interceptor was registered under.
     */
    public void unResister(IContainerIntercepter pareIntercepter) {

        if (pareIntercepter == null) {
            return;
        }
        if (interceptorVideoList.contains(pareIntercepter)) {
            interceptorVideoList.remove(pareIntercepter);
        }
        if (interceptorPicList.contains(pareIntercepter)) {
            interceptorPicList.remove(pareIntercepter);
        }
        if (interceptorCloseList.contains(pareIntercepter)) {
            interceptorCloseList.remove(pareIntercepter);
        }

    }

    private static class SingletonHolder {
        public static CIntercepterEngine sInstance = new CIntercepterEngine();
    }

    /**
     * Returns false at the first interceptor whose execute() result has intercept set, without
     * running the rest; an empty list gives true.
     */
    public boolean checkPicComplate() {
        for (IContainerIntercepter intercepter : interceptorPicList) {
            if (intercepter.execute().intercept) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as checkPicComplate, applied to the video list.
     */
    public boolean checkVideoComplate() {
        for (IContainerIntercepter intercepter : interceptorVideoList) {
            if (intercepter.execute().intercept) {
                return false;
            }
        }

        return true;
    }
}
