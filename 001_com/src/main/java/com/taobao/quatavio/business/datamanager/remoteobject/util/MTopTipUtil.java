/*
 * Shows a toast for a Message that carries an MtopResponse. The server's retMsg is preferred, then
 * defaultMsg, then a fixed fallback text. Any other message is ignored.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.util;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.utils.ViewUtil;

import mtopsdk.mtop.domain.MtopResponse;

public class MTopTipUtil {
	public static void showErrorMsg(Message msg, String defaultMsg) {
		if (msg == null) {
			return;
		}

		if (msg.obj instanceof MtopResponse) {
			MtopResponse response = (MtopResponse)msg.obj;
			// An empty or null defaultMsg is replaced here, so the toast never shows empty text.
			if (TextUtils.isEmpty(defaultMsg)) {
				defaultMsg = "错误";
			}
			String tips = defaultMsg;

			if (!TextUtils.isEmpty(response.getRetMsg())) {
				tips = response.getRetMsg();
			}

			ViewUtil.showToast(tips);
		}

	}
}
