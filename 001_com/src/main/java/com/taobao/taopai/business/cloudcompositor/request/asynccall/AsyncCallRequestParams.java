/*
 * Request body for submitting an algorithm job: the caller's biz line, a numeric biz id and the
 * parameter JSON string. getApi points the request at the async-call gateway API.
 */
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

import androidx.annotation.Keep;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopApi;
import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;

@Keep
public class AsyncCallRequestParams implements IMtopRequest {

    public int bizId;
    public String params;
    public String src;

    /**
     * The source argument is stored as bizId, and the biz line passed in as src is kept under that
     * name.
     */
    public AsyncCallRequestParams(String src, int source, String composeParams) {
        this.src = src;
        bizId = source;
        params = composeParams;
    }

    @Override
    public String toString() {
        return "AsyncCallRequestParams{" +
            "src='" + src + '\'' +
            ", bizId=" + bizId +
            ", params='" + params + '\'' +
            '}';
    }

    @Override
    public String getApi() {
        return IMtopApi.CALL_ALGORITHM_API;
    }
}
