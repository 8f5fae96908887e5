/*
 * Template for checking a message link: the base URL, then the query parameters, then the MD5 key,
 * each checked only if the ones before it pass.
 */
package com.taobao.quatavio.im.util.viewtype;

public abstract class BaseViewType {
    public final boolean isValidViewType() {
        return isBaseUrlValid() && isQueryParamsValid() ? isMd5Valid() : false;
    }

    protected abstract boolean isBaseUrlValid();

    protected abstract boolean isQueryParamsValid();

    protected abstract boolean isMd5Valid();
}
