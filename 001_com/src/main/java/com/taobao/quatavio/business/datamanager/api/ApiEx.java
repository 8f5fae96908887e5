package com.taobao.quatavio.business.datamanager.api;

import com.taobao.quatavio.business.datamanager.ApiProvider;

/**
 * Apis sent by name through {@code QueryUtils.doQuery(String, ...)}: each constant is the api name,
 * registered with its version and login flag in ApiProvider when this class is first used.
 */
public class ApiEx extends ApiProvider {

    public static final String mtop_taobao_taojie_qrymiaobuheader = declare("mtop.taobao.taojie.qrymiaobuheader", "1.0", false, "miaobu page header");
}
