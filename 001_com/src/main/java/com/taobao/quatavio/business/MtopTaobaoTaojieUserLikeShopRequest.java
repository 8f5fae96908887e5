/*
 * Request parameters for the follow counter call named in API_NAME, identified by counterId, with
 * both ecode and session flagged. Unlike the other request classes, each public field is paired
 * with a getter and a setter. As a result, API_NAME, VERSION and both flags can be changed on each
 * instance.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserLikeShopRequest implements IMTOPDataObject {

		public String    API_NAME       = "mtop.alibaba.mos.community.follow.counter.follow";
		
		public String    VERSION        = "1.0";
		
		public boolean   NEED_ECODE     = true;
		
		public boolean   NEED_SESSION   = true;

		/**
		 * Starts at 0. Because the field is public, it can be set through setCounterId or assigned
		 * directly.
		 */
		public long counterId = 0;

		public String getAPI_NAME() {
			return API_NAME;
		}

		public long getCounterId() {
			return counterId;
		}

		public String getVERSION() {
			return VERSION;
		}

		public boolean isNEED_ECODE() {
			return NEED_ECODE;
		}

		public boolean isNEED_SESSION() {
			return NEED_SESSION;
		}

		public void setAPI_NAME(String aPI_NAME) {
			API_NAME = aPI_NAME;
		}

		public void setCounterId(long counterId) {
			this.counterId = counterId;
		}

		public void setNEED_ECODE(boolean nEED_ECODE) {
			NEED_ECODE = nEED_ECODE;
		}

		public void setNEED_SESSION(boolean nEED_SESSION) {
			NEED_SESSION = nEED_SESSION;
		}

		public void setVERSION(String vERSION) {
			VERSION = vERSION;
		}
		

}
