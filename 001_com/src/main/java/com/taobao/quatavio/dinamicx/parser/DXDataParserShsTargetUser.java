/*
 * Template function that returns Boolean true when the first argument is a String equal to the
 * logged-in user's id from Login.getUserId.
 */
package com.taobao.quatavio.dinamicx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.login4android.Login;

/**
 * 判断是否是针对特定用户
 */
public class DXDataParserShsTargetUser extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSTARGETUSER = 6491780336033382241L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return null;
        }

        Object temp = objects[0];
        // A non-String argument or a different id gives false; no arguments gives null.
        if (temp instanceof String && ((String) temp).equals(Login.getUserId())) { // 特定人返回true
            return true;
        }


        return false;
    }
}
