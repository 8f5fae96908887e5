package com.quanoto.android.net_core.net;

/**
 * onFailure is not called when a registered IErrorHandler intercepts the error.
 */
public interface ICallback<T extends ResponseModel>{

	/**
	 * 请求成功回调
	 * @param request 请求对象
	 * @param response 请求结果 T extends ResponseModel
	 */
	void onResponse(InTimeRequest request, T response);
	
	
	/**
	 * 请求失败回调
	 * @param request 请求对象
	 * @param error 错误描述
	 */
	void onFailure(InTimeRequest request, InTimeRequestException error);

}
