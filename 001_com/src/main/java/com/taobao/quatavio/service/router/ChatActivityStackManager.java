/*
 * Process-wide singleton that holds a weak reference to the most recently added chat activity.
 * Other code can finish that activity through it, and the manager does not keep the activity
 * alive.
 */
package com.taobao.quatavio.service.router;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ChatActivityStackManager {
    private static volatile ChatActivityStackManager instance;

    private WeakReference<Activity> chatActivity;
    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads without locking on every call.
     */
    public static ChatActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ChatActivityStackManager.class) {
                if (instance == null) {
                    instance = new ChatActivityStackManager();
                }
            }
        }
        return instance;
    }

    public void addChatActivity(Activity activity){
        // Replaces any earlier reference, so only the last added activity can be finished.
        this.chatActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Does nothing if no activity was added, if onDestroy cleared the reference, or if the
     * activity has already been garbage-collected.
     */
    public void ifHasChatActivityToFinish(){
        if(chatActivity != null){
            Activity activity = chatActivity.get();
            if(activity != null){
                activity.finish();
            }
        }
    }
    public void onDestroy(){
        chatActivity = null;
    }
}
