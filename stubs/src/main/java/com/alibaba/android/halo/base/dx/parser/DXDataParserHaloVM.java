/* Stand-in for the Halo engine's DinamicX expression function haloVM (com.alibaba.android.halo.base.dx.parser): the DinamicX stand-in evaluates no template, so it gives no value. See README. */
package com.alibaba.android.halo.base.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserHaloVM extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return null;
    }
}
