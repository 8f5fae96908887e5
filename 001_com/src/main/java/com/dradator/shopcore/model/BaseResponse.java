/*
 * Carries the common fields of an API response. isSuccess fulfils the ResSuccess contract by
 * checking status alone, and toString prints status, msg and server_time.
 */
package com.dradator.shopcore.model;

import com.dradator.shopcore.http.base.cache.ResSuccess;

import java.io.Serializable;

/**
 * 基础接口响应
 */
public class BaseResponse implements ResSuccess, Serializable {
    public int status = 0;//状态码
    public int bCode = 0;//状态码
    public String msg = "";//信息
    public String server_time = "";//服务器时间

    @Override
    public String toString() {
        // The status value is printed under the label msg_code, and bCode is not included.
        return new StringBuilder("BaseResponse{")
                .append("msg_code='").append(status).append('\'')
                .append(", msg='").append(msg).append('\'')
                .append(", server_time='").append(server_time).append('\'')
                .append('}').toString();
    }

    public String getMsg() {
        return msg;
    }

    public String getServer_time() {
        return server_time;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        // Because status defaults to 0, a response whose status was never set still counts as a
        // success.
        return status == 0 || status == 200;//0 或 200 为成功
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
