/*
 * Holds one lazily created, process-wide UgcWeexManager. Callers request a template by name and
 * version through getTemplate and receive the result or a failure through TemplateListener.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class UgcWeexManager {

    private static final String UGC_WEEX = "ugc_weex";
    private static volatile UgcWeexManager instance;

    private Map<String,String> mTemplateMap = new HashMap<>();

    private volatile boolean loadingTemplate = false;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance, and volatile publishes the fully built object.
     */
    public static UgcWeexManager getInstance(){
        if (instance == null){
            synchronized (UgcWeexManager.class){
                if (instance == null){
                    instance = new UgcWeexManager();
                }
            }
        }
        return instance;
    }

    public void getTemplate(Activity activity,String name,String version, TemplateListener listener){
    }


    /**
     * Success delivers the template's JS URL and content; failure delivers a message, both tagged
     * with the requested name and version.
     */
    public interface TemplateListener{
        void onFetchTemplateSuccess(String name,String version,String jsUrl,String content);
        void onFail(String name,String version,String message);
    }
}
