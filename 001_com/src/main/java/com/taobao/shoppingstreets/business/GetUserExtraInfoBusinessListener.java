/*
 * Handles the reply to the user-extra-info request, saves the user and mall lists through
 * LoginService, and reports the outcome two ways: a Handler message, 11018 on success or 11019 on
 * failure, and an optional IGetUserInfoCallback. System errors are sorted before they reach
 * onError. An invalid session first notifies SessionManager, network and SDK errors go straight to
 * the failure path, and a cancelled request reports nothing. Success needs both the response data
 * and its user to be present.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.UserExtraInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.manager.SessionManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.service.LoginService;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoResponseData;

public class GetUserExtraInfoBusinessListener extends MTopBusinessListener {

	/**
	 * Hears how the user-info request ended, besides the handler's 11018 or 11019. The default
	 * methods let a caller take only the form it needs.
	 */
	public interface IGetUserInfoCallback {
		void onGetUserExtraInfoFailed();

		default void onGetUserExtraInfoSuccess(UserExtraInfo info) {
		}

		/** The same success, with the response's data as JSON text. */
		default void onGetUserExtraInfoSuccess(String rawData, UserExtraInfo info) {
		}

		/** The account has been unregistered from the service; told before the success. */
		default void onUnRegister() {
		}

		default boolean isAutoLogin() {
			return false;
		}
	}

	/**
	 * Taken from the LoginService singleton at construction and used only to persist data on
	 * success.
	 */
	private LoginService mLoginService;
	/**
	 * Null when built through the two-argument constructor; then only the Handler hears the
	 * outcome.
	 */
	private IGetUserInfoCallback callback;

	public GetUserExtraInfoBusinessListener(Handler handler, Context context) {
		this(handler, context, null);
	}

	public GetUserExtraInfoBusinessListener(Handler handler, Context context, IGetUserInfoCallback callback) {
		super(handler, context);
		mLoginService = LoginService.getInstance();
		this.callback = callback;
	}

	/**
	 * Sends 11019 at most once, because the handler is cleared after sending, but tells the
	 * callback on every call.
	 */
	private void sendFailed() {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(11019));
			mHandler = null;
		}
		if (callback != null) {
			callback.onGetUserExtraInfoFailed();
		}
	}

	@Override
	public void onSystemError(int code, MtopResponse response, Object info) {
		Logger.response(response);
		// A cancelled request sends neither a handler message nor a callback.
		if (!isCancel()) {
			if (response.isSessionInvalid()) {
				SessionManager.sendSessionInvalid();
				onError(response, info);
			} else if (response.isNetworkError() || response.isMtopSdkError()) {
				// Network and SDK errors call sendFailed directly rather than onError, so the
				// response is logged only once.
				sendFailed();
			} else {
				onError(response, info);
			}
		}
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		Logger.response(response);
		sendFailed();
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		int messageTYpe = 11019;
		MtopTaobaoTaojieUserExtraInfoResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieUserExtraInfoResponse) {
			MtopTaobaoTaojieUserExtraInfoResponse mMtopTaobaoTaojieUserExtraInfoResponse = (MtopTaobaoTaojieUserExtraInfoResponse) baseOutDo;
			if (mMtopTaobaoTaojieUserExtraInfoResponse.getData() != null) {
				data = mMtopTaobaoTaojieUserExtraInfoResponse.getData();
			}
		}
		if (data != null) {
			if (data.getData() != null && data.getData().user != null) {
				// The whole data object's JSON text is stored in PersonalModel before the user and
				// mall lists are saved.
				PersonalModel.getInstance().setUserInfoText(
						response.getDataJsonObject().toString());
				messageTYpe = 11018;
				UserExtraInfo userInfo = data.getData();
				saveUserExtraInfo(userInfo.user, userInfo.v3MallArray,userInfo.v4MallArray);
			} else {
				messageTYpe = 11019;
			}
		} else {
			messageTYpe = 11019;
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(messageTYpe, data);
			mHandler.sendMessage(msg);
		}
		if (callback != null) {
			if (messageTYpe == 11018) {
				// data and its inner data are non-null here, because 11018 is set only after both
				// checks above have passed.
				UserExtraInfo extraInfo = data.getData();
				if (extraInfo.unregisterInfo != null && extraInfo.unregisterInfo.unregisterFromMj) {
					callback.onUnRegister();
				}
				callback.onGetUserExtraInfoSuccess(extraInfo);
				// The raw-text form receives null when the response has no data JSON object.
				callback.onGetUserExtraInfoSuccess(response.getDataJsonObject() == null ? null
						: response.getDataJsonObject().toString(), extraInfo);
			} else {
				callback.onGetUserExtraInfoFailed();
			}
		}
	}

	private void saveUserExtraInfo(UserInfo user,
			List<Long> v3MallArray,List<Long> v4MallArray) {
		// Passes the user and both mall ID lists to LoginService as received, with no null checks.
		mLoginService.saveUserExtraInfo(user);
		mLoginService.saveV3Mall(v3MallArray);
		mLoginService.saveV4Mall(v4MallArray);
	}
}
