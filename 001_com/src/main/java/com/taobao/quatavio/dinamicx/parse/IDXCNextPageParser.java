/*
 * Narrows the generic IDXParser so that next-page parsing returns a DXCGlobalModel or a subtype.
 */
package com.taobao.quatavio.dinamicx.parse;

import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;

public interface IDXCNextPageParser<T extends DXCGlobalModel> extends IDXParser<T> {
    @Override
    T parse(String body);
}
