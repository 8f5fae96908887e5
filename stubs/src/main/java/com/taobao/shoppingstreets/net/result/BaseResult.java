/* Stand-in for the app's older network result base (com.taobao.shoppingstreets.net.result), which no first-commit file holds. */
package com.taobao.shoppingstreets.net.result;

import org.json.JSONObject;

/**
 * The base of a server call's result as the business listeners hand it on: whether it succeeded,
 * the server's return code and the message to show. Subclasses read their own fields from the
 * answer's data object in {@link #parseData(JSONObject)}.
 */
public class BaseResult {

    private boolean success;
    private String retCode;
    private String prompt;

    public BaseResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /** Fills the subclass's fields from the answer's data object; the base has none to fill. */
    public void parseData(JSONObject data) {
    }
}
