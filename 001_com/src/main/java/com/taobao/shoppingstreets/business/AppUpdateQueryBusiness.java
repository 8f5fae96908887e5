/*
 * Builds and sends the app-update list query. The constructor wires in a listener that reports the
 * outcome to the given Handler. query() fills the request with the SDK level, network type, a
 * fixed group name, the channel id and the app version, and then starts it.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.datatype.MtopAtlasGetBaseUpdateListRequest;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.business.MTopBusiness;

public class AppUpdateQueryBusiness extends MTopBusiness{
	public AppUpdateQueryBusiness(Handler handler, Context context) {
		super(new AppUpdateQueryBusinessListener(handler, context));
	}
	public void query() {
		MtopAtlasGetBaseUpdateListRequest request = new MtopAtlasGetBaseUpdateListRequest();
		request.androidVersion = Build.VERSION.SDK;
		request.netStatus = NetworkUtil.getMtlNetType();
		request.group = "miaojie-android";
		request.name = Constant.CHANNEL_ID;
		request.version = CommonUtil.GetAllAppVersion(CommonApplication.application);
		
		// The reply is typed as MtopAtlasGetBaseUpdateListResponse, and the listener checks for
		// that type.
		startRequest(request, MtopAtlasGetBaseUpdateListResponse.class);
	}
 
}
