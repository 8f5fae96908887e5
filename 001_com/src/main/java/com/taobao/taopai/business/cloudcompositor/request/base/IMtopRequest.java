/*
 * Lets a request object name the gateway API that it targets.
 */
package com.taobao.taopai.business.cloudcompositor.request.base;

public interface IMtopRequest {
    String getApi();
}
