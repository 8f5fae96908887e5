/*
 * Uploads latitude and longitude for a logged-in user, along with the device token and, when one
 * is known, the numeric user id as a string. No listener is registered.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class SaveNewLocationBusiness extends MTopBusiness{

	public SaveNewLocationBusiness(Handler handler, Context context)
	{
		super(false,true,  null);
	}

	public void save(double lat, double lng){
		// When the user is logged out, the method returns without sending anything.
		if(!UserLoginInfo.getInstance().isLogin()){
			return;
		}
		MtopSaveNewLocationRequest request = new MtopSaveNewLocationRequest();
		request.lat = lat;
		request.lng = lng;
		// Concatenating with an empty string turns a null token into the text "null" instead of
		// throwing.
		request.deviceId = ""+CommonApplication.agooDeviceToken;
		long id = PersonalModel.getInstance().getTbUserId();
		// An id of 0 means no user id is known, so userNumbId is left unset.
		if(id != 0){
			request.userNumbId = String.valueOf(id);
		}
		startRequest(request, BaseOutDo.class);
	}
}
