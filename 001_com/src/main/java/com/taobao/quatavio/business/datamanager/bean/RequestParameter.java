package com.taobao.quatavio.business.datamanager.bean;

import java.io.Serializable;

/**
 * Adds only Serializable; the request values live in the inherited paramMap.
 */
public class RequestParameter extends RequestParamterBase implements Serializable{
}
