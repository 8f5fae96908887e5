package com.alibaba.triver.permission.settings;

import java.util.List;

/**
 * One authorization scope of a mini app as the settings page shows it: its name and title, its
 * kind, whether it is granted, whether the user changed it on the page, and its sub scopes.
 */
public class AuthStatusEntity {
    /** Kinds of scope that the page groups under one heading ("allow to get my info"). */
    public enum AuthType {
        Device,
        UserInfo
    }

    private String scope;
    private String name;
    private String title;
    private AuthType type;
    private boolean authed;
    private boolean changed;
    private List<AuthStatusEntity> subAuthStatusList;

    public AuthStatusEntity(String scope, String name, String title, AuthType type, boolean authed) {
        this.scope = scope;
        this.name = name;
        this.title = title;
        this.type = type;
        this.authed = authed;
    }

    /** The scope's id, under which its grant is stored. */
    public String getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public AuthType getType() {
        return type;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<AuthStatusEntity> getSubAuthStatusList() {
        return subAuthStatusList;
    }

    public void setSubAuthStatusList(List<AuthStatusEntity> subAuthStatusList) {
        this.subAuthStatusList = subAuthStatusList;
    }
}
