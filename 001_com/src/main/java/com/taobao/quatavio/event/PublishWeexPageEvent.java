/*
 * Carries a store id, an action string and optional weex parameters. The action is meant to be one
 * of the four action constants below.
 */
package com.taobao.quatavio.event;

/**
 * 发布weex页面事件
 */

public class PublishWeexPageEvent {

    public static final String SAVE_DRAFT_ACTION ="SAVE_DRAFT_ACTION";//保存草稿动作
    public static final String PUBLISH_ACTION ="PUBLISH_ACTION";//发布动作
    public static final String UPDATE_ACTION ="UPDATE_ACTION";//更新动作
    public static final String DELETE_DRAFT_ACTION ="DELETE_DRAFT_ACTION";//删除草稿动作

    public String storeId;
    public String action;
    public String weexParams;

    /**
     * weexParams stays null when this two-argument constructor is used.
     */
    public PublishWeexPageEvent(String storeId, String action) {
        this.storeId = storeId;
        this.action = action;
    }
    /**
     * Works like the two-argument form but also stores weexParams.
     */
    public PublishWeexPageEvent(String storeId, String action,String weexParams) {
        this.storeId = storeId;
        this.action = action;
        this.weexParams=weexParams;
    }
}
