/*
 * Forwards activity, app foreground/background, H5 and panel-switch events to BehaviorEngine
 * behind one on/off switch read from remote config. One lazily built instance holds the switch,
 * and each send method forwards only while it is on; otherwise the void methods do nothing and the
 * synchronous ones return false.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.taobao.quatavio.utils.OrangeConfigUtil;

/**
 * columbus 管理器
 */
public class ColumbusManager {

    /**
     * Volatile so the double-checked locking in getInstance() never hands another thread a
     * half-built instance.
     */
    private static transient volatile ColumbusManager columbusManager = null;
    /**
     * 是否开启columbus
     */
    boolean _isOpenColumbus = false;

    private ColumbusManager(){
        // Read only once, when the single instance is built, so later config changes are not seen;
        // "1" is passed as the default and compared ignoring case.
        _isOpenColumbus = "1".equalsIgnoreCase(OrangeConfigUtil.getConfig("open_columbus_system", "1"));
    }

    public static ColumbusManager getInstance(){
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each building an instance.
        if(columbusManager == null){
            synchronized (ColumbusManager.class){
                if(columbusManager == null){
                    columbusManager = new ColumbusManager();
                }
            }
        }
        return columbusManager;
    }

    /**
     * 是否开启columbus
     */
    public boolean isOpenColumbus(){
        return _isOpenColumbus;
    }

    /** * 同步发送activity finish事件 */
    public boolean sendActivityFinishSync(Activity activity){
        // With the switch off the engine is never touched and false is returned, the same value
        // the engine itself may return.
        if(isOpenColumbus()){
            return BehaviorEngine.getInstance().sendActivityFinishSync(activity);
        }
        return false;
    }

    /** * 同步发送activity back事件 */
    public boolean sendActivityOnBackPressSync(Activity activity){
        if(isOpenColumbus()){
            return BehaviorEngine.getInstance().sendActivityOnBackPressSync(activity);
        }
        return false;
    }

    /** * 发送引擎退后台事件 */
    public void sendBackground(String reason){
        if(isOpenColumbus()){
            BehaviorEngine.getInstance().sendBackground(reason);
        }
    }

    /** * 发送引擎切前台事件 */
    public void sendForground(String reason){
        if(isOpenColumbus()){
            BehaviorEngine.getInstance().sendForground(reason);
        }
    }

    /** * 发送H5事件 */
    public void sendH5Event(String pageName, String logKey, Object data){
        if(isOpenColumbus()){
            BehaviorEngine.getInstance().sendH5Event(pageName,logKey,data);
        }
    }

    /** * 发送H5事件(同步) */
    public void sendH5EventSync(String pageName, String action, Object data){
        if(isOpenColumbus()){
            BehaviorEngine.getInstance().sendH5EventSync(pageName,action,data);
        }
    }
    /** * 发送panel内容切换事件 */
    public void sendTablauncherChanged(String panelId,String panelName){
        if(isOpenColumbus()){
            BehaviorEngine.getInstance().sendTablauncherChanged(panelId,panelName);
        }
    }

}
