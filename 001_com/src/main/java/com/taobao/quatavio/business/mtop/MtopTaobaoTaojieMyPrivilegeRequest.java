/*
 * Request parameters for the privilege list call, version 2.0 with both flags false; posX, posY
 * and cityCode start as null, and the numeric fields, including start, length, userId and mallId,
 * start at zero until the caller fills them.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyPrivilegeRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.taojie.myPrivilege";

	public String VERSION ="2.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =false;

	public String  posY             =  null;
	
	public long     start            =  0;  
	
	public String  posX            =  null;
	
	public long     userId           =  0;   
	
	public long     length           =  0;   
	
	public String  cityCode        =  null;        
	
	public long     mallId          = 0 ;

}
