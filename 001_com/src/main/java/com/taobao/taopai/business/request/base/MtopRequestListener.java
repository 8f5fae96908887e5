package com.taobao.taopai.business.request.base;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told how a request of an {@link AbsMtopRequestClient} ended: its parsed answer, a business
 * failure, or a system (network, server) failure.
 */
public interface MtopRequestListener<T> {

    void onSuccess(T result);

    void onFailure(MtopResponse response);

    void onSystemFailure(MtopResponse response);
}
