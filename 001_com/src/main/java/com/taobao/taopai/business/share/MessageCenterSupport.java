/*
 * Reads goods cards shared back from the message center: the result intent's JSON extra is parsed
 * into GoodCard objects, and a null intent, a missing or empty extra, or JSON that fails to parse
 * all yield null.
 */
package com.taobao.taopai.business.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.msgcenter.GoodCard;

import java.util.List;

public class MessageCenterSupport {
	@Nullable
	public static List<GoodCard> getShareGoodsList(@Nullable Intent result) {
		if (null == result) {
			return null;
		}
		String json = result.getStringExtra("msg_return_share_good_card");
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			return JSON.parseArray(json, GoodCard.class);
		}catch (Exception e) {
			return null;
		}
	}

    public static void startActivity(Activity activity, int actionCode, int requestId, String hint) {
    }

}
