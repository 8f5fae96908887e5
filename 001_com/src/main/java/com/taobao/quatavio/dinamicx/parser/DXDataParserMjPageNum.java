/*
 * Template function that keeps a named page counter in SharedPreferences. Its arguments are a key,
 * an operation (increment, decrement or reset) and a default number given as a string; the new
 * value is stored and then returned.
 */
package com.taobao.quatavio.dinamicx.parser;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.quatavio.db.SharePreferenceHelper;

public class DXDataParserMjPageNum extends DXAbsDinamicDataParser {

	public static final long DX_PARSER_MJPAGENUM = 2570927841400610189L;
	@Override
	public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
		if (args == null || args.length == 0) {
			return null;
		}
		// Stays -1 for an empty key or operation, an unknown operation, or a failure such as fewer
		// than two arguments.
		int pageNum = -1;
		try {
			String keyTag = (String)args[0];
			String operateType = (String)args[1];
			// A missing or non-numeric default falls back to 0.
			int defaultNum = 0;
			try {
				defaultNum = Integer.parseInt((String)args[2]);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(keyTag) || TextUtils.isEmpty(operateType)) {
				return pageNum;
			}
			if (TextUtils.equals(operateType,"increment")) {
				// With no stored value the default is the starting point, so default 1 gives 2 on
				// the first increment.
				pageNum = SharePreferenceHelper.getInstance().getSharedPreferences().getInt(keyTag,defaultNum);
				pageNum ++;
				SharePreferenceHelper.getInstance().getSharedPreferences().edit().putInt(keyTag,pageNum).apply();
			}else if (TextUtils.equals(operateType,"decrement")) {
				pageNum = SharePreferenceHelper.getInstance().getSharedPreferences().getInt(keyTag,defaultNum);
				// Floored at the default: stored 3 with default 1 gives 2, while stored 1 stays 1.
				pageNum = Math.max(--pageNum,defaultNum);
				SharePreferenceHelper.getInstance().getSharedPreferences().edit().putInt(keyTag,pageNum).apply();
			}else if (TextUtils.equals(operateType,"reset")) {
				pageNum = defaultNum;
				SharePreferenceHelper.getInstance().getSharedPreferences().edit().putInt(keyTag, pageNum).apply();
			}else{
				pageNum = -1;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		

		return pageNum;
	}
}
