/*
 * Submits a feedback entry through the Kelude feedback-save API, copying all eleven doSubmit
 * arguments into the request as given, including the untyped cfs and fileList objects.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.MethodEnum;

public class KeludeFeedbackBusiness extends MTopBusiness {

	public KeludeFeedbackBusiness(Handler msgHandler, Context context) {
		super(false, true, new KeludeFeedbackBusinessListener(msgHandler,context));
		// Runs after the superclass constructor, switching this business's requests to POST.
		this.setRequestMode(MethodEnum.POST);
	}

	/**
	 * productId and tbUserId are longs and cfs and fileList are plain objects; every other field
	 * is passed as a string.
	 */
	public void doSubmit(String subject,String description,String networkType,String osVersion,String deviceModel,
			String productVersion,long productId,String source,long tbUserId,Object cfs,Object fileList) {
		MtopTaobaoKeludeApsFeedbackSaveRequest request = new MtopTaobaoKeludeApsFeedbackSaveRequest();
		request.subject=subject;
		request.description=description;
		request.networkType=networkType;
		request.osVersion=osVersion;
		request.deviceModel=deviceModel;
		request.productVersion=productVersion;
		request.productId=productId;
		request.source=source;
		request.tbUserId=tbUserId;
		request.cfs=cfs;
		request.fileList=fileList;
		startRequest(request, MtopTaobaoKeludeApsFeedbackSaveResponse.class);
	}
	
	
}
