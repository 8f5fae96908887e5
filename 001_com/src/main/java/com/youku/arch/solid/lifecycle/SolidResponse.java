/*
 * Outcome of loading one so library: its name, status, error message and file path.
 */
package com.youku.arch.solid.lifecycle;

import com.youku.arch.solid.Status;

public class SolidResponse {

    /** 需要加载的So名称*/
    public String  soName;

    public Status status;

    /** 错误信息*/
    public String errorMessage;

    public String soPath;
}
