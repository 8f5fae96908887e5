/*
 * Narrows IDXParser so that success-check parsing returns a DXCErrorModel or one of its subtypes.
 */
package com.taobao.quatavio.dinamicx.parse;

import com.taobao.quatavio.dinamicx.parse.model.DXCErrorModel;

public interface IDXReturnSuccessParser<T extends DXCErrorModel> extends IDXParser<T> {
    @Override
    T parse(String body);
}
