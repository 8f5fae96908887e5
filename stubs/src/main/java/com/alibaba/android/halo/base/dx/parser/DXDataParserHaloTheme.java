/* Stand-in for the Halo engine's DinamicX expression function haloTheme (com.alibaba.android.halo.base.dx.parser): the DinamicX stand-in evaluates no template, so it gives no value. See README. */
package com.alibaba.android.halo.base.dx.parser;

import android.content.Context;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserHaloTheme extends DXAbsDinamicDataParser {
    public DXDataParserHaloTheme(Context context) {
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return null;
    }
}
