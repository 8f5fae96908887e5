/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth.message;

import java.util.ArrayList;
import java.util.List;

/** An authenticator's answer: its type (the operation), result code, data and token ids. */
public class AuthenticatorResponse {

    private int type;
    private int result;
    private boolean checkPolicyOnly;
    private String data;
    private List<String> tokenIds = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setCheckPolicyOnly(boolean checkPolicyOnly) {
        this.checkPolicyOnly = checkPolicyOnly;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTokenIds(List<String> tokenIds) {
        this.tokenIds = tokenIds == null ? new ArrayList<String>() : tokenIds;
    }
}
