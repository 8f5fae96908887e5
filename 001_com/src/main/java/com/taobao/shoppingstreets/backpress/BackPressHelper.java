/*
 * Dispatches a back press to registered observers, newest first, and stops at the first one that
 * consumes it. register inserts at the front of the list, so the list order is the reverse of
 * registration order, and onBackPress walks it from the front.
 */
package com.taobao.shoppingstreets.backpress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackPressHelper implements BackPressable.Observable {

    /**
     * 所有HomeActivity页面Fragment或者HomeActivity的onBackPressed事件 触发的return值调度
     */
    private final List<BackPressable.Observer> observers; //用List，即使是iterator也不安全

    public BackPressHelper(){
        observers = new ArrayList<>(4);
    }

    public void clear(){
        if(observers != null){
            observers.clear();
        }
    }

    /**
     * 控制back键监听顺序，先进入后监听，即返回stack
     */
    public boolean onBackPress(){
        if(null == observers || observers.isEmpty()){
            return false;
        }
        Iterator<BackPressable.Observer> iterator = observers.iterator();
        while(iterator.hasNext()){
            BackPressable.Observer observer = iterator.next();
            if(observer.onBackPress()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void register(BackPressable.Observer observer) {
        // Null and already registered observers are ignored, so each observer is asked at most
        // once per back press.
        if(observer != null && !observers.contains(observer)){
            observers.add(0, observer);
        }
    }

    @Override
    public void unregister(BackPressable.Observer observer) {
        observers.remove(observer);
    }
}
