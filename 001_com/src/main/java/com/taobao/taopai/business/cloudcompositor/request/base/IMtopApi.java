/*
 * Gateway API names for submitting an algorithm job and fetching its result.
 */
package com.taobao.taopai.business.cloudcompositor.request.base;

public interface IMtopApi {

    String CALL_ALGORITHM_API = "mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithmNew";

    String CHECK_RESULT_API = "mtop.taobao.tmap.gateway.TmapService.getDataByRequestId";
}
