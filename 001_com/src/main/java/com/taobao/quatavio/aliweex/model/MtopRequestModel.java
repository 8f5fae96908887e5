/*
 * Plain public-field holder for an API name, a version and a posted data string.
 */
package com.taobao.quatavio.aliweex.model;

public class MtopRequestModel {

    /**
     *API接口名称,如:mtop.common.getTimestamp
     */
    public String api;

    /**
     * API版本号
     */
    public String v;

    /**
     *以POST方式向MTOP服务器提交的数据
     */
    public String data;

}
