/*
 * A DinamicX data parser that ignores its arguments and runtime context and returns the app's
 * version name from SystemUtil.getVersionName(), so every evaluation gives the same value.
 */
package com.taobao.shoppingstreets.dinamicx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.quatavio.utils.SystemUtil;

/**
 * DXDataParserShsVersion
 * <p>
 * 通过DXDataParserShsVersion 返回对应的VersionName
 */
public class DXDataParserShsVersion extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSVERSION = 2730704244617719614L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        return SystemUtil.getVersionName();
    }
}
