/*
 * Turns the encrypt-data reply into one handler message. On success it sends the returned string
 * with 100001, or 100002 when that string is null or empty. On error it sends 100002 with the raw
 * MtopResponse attached, so receivers must check the object type.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopXlifeEncryptdataBusinessListener extends MTopBusinessListener {
	public MtopXlifeEncryptdataBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * Returns null for null input, for any other response type, or when the payload is missing, so
	 * none of these cases throws.
	 */
	public static String getEncryptStringData(BaseOutDo mtopBaseOutDo) {
		String encryptString = null;
		if (mtopBaseOutDo != null) {
			if (mtopBaseOutDo instanceof MtopXlifeEncryptdataResponse) {
				MtopXlifeEncryptdataResponse mtopResponse = (MtopXlifeEncryptdataResponse) mtopBaseOutDo;
				if (mtopResponse.getData() != null) {
					encryptString = mtopResponse.getData().getData();
				}
			}
		}
		return encryptString;
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message msg = mHandler.obtainMessage(100002, response);
		mHandler.sendMessage(msg);
		// Clearing the handler leaves this listener good for a single reply, so it must not be
		// reused.
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object obj) {
		String encryptString = getEncryptStringData(mtopBaseOutDo);
		// 100002: failure, 100001: success
		int msgWhat = TextUtils.isEmpty(encryptString)?100002:100001;
		Message msg = mHandler.obtainMessage(msgWhat,encryptString);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
