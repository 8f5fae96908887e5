package com.alibaba.ariver.permission.extension.auth;

/** One scope of a share scene: whether it is granted, and the kind of authorization that set it. */
public class ScopeEntity {
    private String scope;
    private boolean status;
    private String authType;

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

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
