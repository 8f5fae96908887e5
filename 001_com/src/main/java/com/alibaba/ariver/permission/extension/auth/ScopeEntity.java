package com.alibaba.ariver.permission.extension.auth;

/** One scope of a share scene and whether it is granted. */
public class ScopeEntity {
    private String scope;
    private boolean status;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
