/*
 * Sends a member code to the member-code expiry API through QueryUtils.doQuery. null is passed as
 * the third argument, and the reply maps to the empty ExpireMemberReponse. getMallPop returns
 * void, so callers get no outcome.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;

public class ExpireMemberService {
	
	public static class ExpireMemberRequest extends RequestParameter{
		public String memberCode;
		public ExpireMemberRequest(String memberCode){
			this.memberCode = memberCode;
		}
	}
	
	/**
	 * Has no fields, because nothing from the reply is used.
	 */
	public static class ExpireMemberReponse{
	}

	/**
	 * 会员二维码未用失效接口
	 * @param memberCode
	 */
	public static void getMallPop(String memberCode){
		ExpireMemberRequest request = new ExpireMemberRequest(memberCode);
		QueryUtils.doQuery(Api.mtop_taobao_xlife_member_expiremembercode, request, null, ExpireMemberReponse.class);
	}
}
