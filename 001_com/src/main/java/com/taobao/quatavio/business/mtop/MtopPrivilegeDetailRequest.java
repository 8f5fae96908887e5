/*
 * Request whose fields name the API and version, require ecode and session, and carry the
 * privilege id.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop请求,权益详情
 * 
 *
 */
public class MtopPrivilegeDetailRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.taojie.privilegeDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long id;
}
