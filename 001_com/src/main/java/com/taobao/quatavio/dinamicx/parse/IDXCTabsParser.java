/*
 * Narrows IDXParser so that tab parsing produces a DXCGlobalModel or one of its subtypes.
 */
package com.taobao.quatavio.dinamicx.parse;

import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;

/**
 * @desc：tab解析
 */
public interface IDXCTabsParser<T extends DXCGlobalModel> extends IDXParser<T> {
    @Override
    T parse(String body);
}
