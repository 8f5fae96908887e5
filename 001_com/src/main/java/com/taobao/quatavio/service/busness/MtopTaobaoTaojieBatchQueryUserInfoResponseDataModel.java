/*
 * One user's record from the batch user info call, with two helpers that Base64-decode the stored
 * id and nickname fields.
 */
package com.taobao.quatavio.service.busness;

import android.text.TextUtils;
import android.util.Base64;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel implements IMTOPDataObject {
	public String id;                   
	public String tbUserId;             
	public String tjNick;  
	public String displayName; 
	public String logoUrl;              
	public String cityId;                   
	public String gmtCreate;                
	public String gmtModified;              
	public int status;                      
	public String userInfo; 
	public int likeCount;                         
	public int userType;
	public String cityCode;
	public boolean smResult;
	
	public int sex;
	public boolean binded;     //绑定淘宝
	public boolean showPackage;    //显示专享包裹
	public String counterName;
	public boolean enteredLifeCycle; //以进入会员生命周期
	public String countFans;
	public String lastViewMsgId;
	public boolean hasSentPointFirstLogin;
	public boolean hasUnreadMsg;    //是否有未读消息
	public boolean retailMember;    //零售会员
	public boolean isNewUser;//是否是新用户
	public String vvipCorrelationRoleType;
	public boolean vvipMaintainOwnRelateion;

	/**
	 * Decodes tbUserId with Base64.DEFAULT and builds a String in the platform charset; for
	 * example "MTIz" gives "123". A null or malformed value throws inside the try and yields an
	 * empty string.
	 */
	public String getUnBase64TbUserId() {
		try {
			return new String(Base64.decode(tbUserId, Base64.DEFAULT));
		}
		catch (Exception e) {
			return "";
		}
	}

	// 优先使用 displayName，解码失败或为空时回退到 tjNick
	public String getUnBase64TjNick() {
		// Starts empty so that a failed decode of displayName leaves the fallback test true. For
		// example, displayName null and tjNick "YWJj" returns "abc", and if both decodes fail the
		// result is "".
		String r = "";
		try {
			r = new String(Base64.decode(displayName, Base64.DEFAULT));
		}
		catch (Exception e) {
			
		}
		if (TextUtils.isEmpty(r)) {
			try {
				r = new String(Base64.decode(tjNick, Base64.DEFAULT));
			}
			catch (Exception e) {

			}
		}
		return r;
	}
}
