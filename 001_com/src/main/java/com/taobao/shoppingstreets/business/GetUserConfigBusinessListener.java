/*
 * Parses the user-config reply, whose result arrives as a JSON string, into a ConfigGroupInfo that
 * holds a list of lists of ConfigItemInfo, and posts it to the Handler. At least one group gives
 * 12001. An error, a missing or empty string, or zero groups gives 12002. In every case the
 * handler reference is dropped after the one message.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.quatavio.business.datatype.ConfigGroupInfo;
import com.taobao.quatavio.business.datatype.ConfigItemInfo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.MtopTaobaoTaojieMyconfigResponse;

public class GetUserConfigBusinessListener extends MTopBusinessListener {

	public GetUserConfigBusinessListener(Handler handler, Context context) {
		super(handler,context);
	}

	@Override
	public void onError(MtopResponse response, Object info) {
		Message msg = mHandler.obtainMessage(12002);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object info) {
		// Because the holder is created first, both 12001 and 12002 from onSuccess carry a
		// ConfigGroupInfo, whose result may be null.
		ConfigGroupInfo data = new ConfigGroupInfo();
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieMyconfigResponse) {
			MtopTaobaoTaojieMyconfigResponse response2 = (MtopTaobaoTaojieMyconfigResponse) baseOutDo;
			if (response2.getData() != null) {
				String dataStr = response2.getData().getResult();
				if (!TextUtils.isEmpty(dataStr)) {
					// The anonymous TypeReference subclass keeps the generic type at run time, so
					// fastjson builds nested lists of ConfigItemInfo rather than plain JSON
					// objects.
					data.result = JSON.parseObject(dataStr, new TypeReference<List<List<ConfigItemInfo>>>() {});
				}
			}
		}
		Message msg ;
		if (data != null && data.result != null && data.result.size() > 0) {
			msg = mHandler.obtainMessage(12001,data);
		} else {
			msg = mHandler.obtainMessage(12002,data);
		}
		
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
