/*
 * Keeps one process-wide count of checked brands and an on/off switch, and decides from them
 * whether the prompt dialog should show: only when the switch is on and nothing is checked.
 * Callers raise the count with plus and lower it with reduce as brands are checked or unchecked.
 * clear resets both values.
 */
package com.taobao.quatavio.astore.buness.event.util;

/**
 * 授权进入弹层的管理器
 */
public class AuthorDialogManager {

    public static transient volatile AuthorDialogManager authorDialogManager;  // 管理器单例

    public int selectedBrandCount = 0;  // 已勾选的品牌数量

    public boolean openSwitch = false;  // 总开关（是否开启弹层）

    /**
     * 获取单例
     */
    public static AuthorDialogManager getInstance() {
        // Double-checked locking: the volatile field makes the instance built under the lock
        // visible to threads that take the fast path and skip the lock.
        if (authorDialogManager == null) {
            synchronized (AuthorDialogManager.class) {
                if (authorDialogManager == null) {
                    authorDialogManager = new AuthorDialogManager();
                }
            }
        }
        return authorDialogManager;
    }

    /**
     * 重置数量为 0 并关闭总开关
     */
    public synchronized void clear() {
        this.selectedBrandCount = 0;
        this.openSwitch = false;
    }

    /**
     * 总开关打开且当前没有已勾选的品牌时弹提示，否则不弹
     */
    public synchronized boolean isShowDialog() {
        return openSwitch && selectedBrandCount == 0;
    }

    /**
     * 已勾选品牌数加
     */
    public synchronized void plus() {
        selectedBrandCount++;
    }

    /**
     * 已勾选品牌数减
     */
    public synchronized void reduce() {
        // Keeps the count at zero or above, so an extra reduce after clear leaves it at 0 and the
        // dialog can still show.
        if (selectedBrandCount > 0) {
            selectedBrandCount--;
        }
    }

    /**
     * 设置总开关
     */
    public void setOpenSwitch(boolean openSwitch) {
        this.openSwitch = openSwitch;
    }
}
