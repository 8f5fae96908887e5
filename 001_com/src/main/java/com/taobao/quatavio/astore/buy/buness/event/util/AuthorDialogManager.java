/*
 * Tracks, in one shared instance, how many brands are selected and whether a dialog switch is on.
 * It reports the dialog as due only when the switch is on and no brand is selected. Callers change
 * the count with plus and reduce, turn the switch on with setOpenSwitch, and reset both with
 * clear.
 */
package com.taobao.quatavio.astore.buy.buness.event.util;

/**
 * 授权对话框管理器，基于页面品牌选中数量
 */
public class AuthorDialogManager {

    private transient static volatile AuthorDialogManager authorDialogManager = null;

    private int selectedBrandCount = 0;//选中品牌数量

    private boolean openSwitch = false;//打开开关

    public static AuthorDialogManager getInstance()
    {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance. volatile makes the finished
        // instance visible to other threads.
        if(null == authorDialogManager)
        {
            synchronized(AuthorDialogManager.class)
            {
                if(null == authorDialogManager){
                    authorDialogManager = new AuthorDialogManager();
                }
            }
        }
        return authorDialogManager;
    }

    public synchronized void clear(){
        selectedBrandCount = 0;
        openSwitch = false;
    }

    public synchronized boolean isShowDialog(){
        return openSwitch && selectedBrandCount == 0;
    }

    public synchronized void plus(){
        selectedBrandCount = selectedBrandCount + 1;
    }

    public synchronized void reduce(){
        // The count never goes below zero, so an extra reduce keeps it at 0 instead of hiding a
        // later plus.
        if(selectedBrandCount > 0){//非0，才减
            selectedBrandCount = selectedBrandCount - 1;
        }
    }

    public void setOpenSwitch(boolean openSwitch) {
        this.openSwitch = openSwitch;
    }
}
