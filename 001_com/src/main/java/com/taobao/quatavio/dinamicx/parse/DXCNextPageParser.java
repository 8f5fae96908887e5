/*
 * Parses a next-page response body by delegating to DXCGlobalModel.parserDXCGlobalModel, which
 * yields null when no page config is found.
 */
package com.taobao.quatavio.dinamicx.parse;

import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;

public class DXCNextPageParser implements IDXCNextPageParser {

    @Override
    public DXCGlobalModel parse(String body) {
        return DXCGlobalModel.parserDXCGlobalModel(body);
    }
}
