/*
 * Template function that answers page questions; the only key it handles is isSubPage, which tells
 * whether the hosting activity is anything other than MainActivity.
 */
package com.taobao.quatavio.dinamicx.parser;

import android.app.Activity;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.quatavio.activity.MainActivity;

import java.util.HashMap;
import com.taobao.shoppingstreets.dinamicx.parser.DXParserUtil;

/**
 * 获取页面信息
 */
public class DXDataParserShsPageInfo extends DXAbsDinamicDataParser {

    // 参数
    private static final String isSubPage = "isSubPage";

    public static final long DX_PARSER_SHSPAGEINFO = 7146002769079792994L;

    private static HashMap<Object, String> pageInfo = new HashMap<>();

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext context) {
        if (objects == null || objects.length == 0) {
            return null;
        }

        Activity activity = DXParserUtil.getActivity(context);

        // Returns the text "true" or "false", not a Boolean, and a null activity also counts as a
        // sub page and gives "true". Any other argument gives Boolean false.
        if (objects[0] != null
                && objects[0] instanceof String
                && objects[0].equals(isSubPage)) {
            // 是否是子页面 false:表明为首页  true 表明为 二级页面
            return String.valueOf(!(activity instanceof MainActivity));
        }

        return false;
    }
}
