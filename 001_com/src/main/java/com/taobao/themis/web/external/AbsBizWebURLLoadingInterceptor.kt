/*
 * Base for URL loading interceptors that carry a business type string.
 */
package com.taobao.themis.web.external

abstract class AbsBizWebURLLoadingInterceptor(val bizType: String) : IWebURLLoadingInterceptor
