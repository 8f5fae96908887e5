package com.taobao.taopai.business.request.base;

import java.util.Map;

/**
 * Request parameters that are sent as a map of their own making rather than as a bean.
 */
public interface MtopRequestParams {

    Map<String, Object> toMap();
}
