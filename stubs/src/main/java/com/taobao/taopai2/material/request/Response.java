/* Stand-in for the video SDK's material requests (com.taobao.taopai2.material.request): a gateway answer with typed data, the same as the module's own request Response. See README. */
package com.taobao.taopai2.material.request;

/**
 * The material service's answers share the video module's answer type, so either can be handed
 * to its request builder.
 */
public class Response<T> extends com.taobao.taopai.business.request.Response<T> {
}
