/*
 * Request for the park-car page-info call, with both flags set true and a single mall_id parameter
 * that is 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkCarPageInfoRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.taobao.taojie.parkCarPageInfo";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public boolean NEED_SESSION = true;
		
		public long mall_id = 0;
}
