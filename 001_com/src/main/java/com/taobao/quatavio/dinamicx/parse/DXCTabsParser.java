/*
 * Parses a tab response body with the same DXCGlobalModel.parserDXCGlobalModel routine the
 * next-page parser uses, so both give identical models.
 */
package com.taobao.quatavio.dinamicx.parse;

import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;

/**
 * @desc：tab解析
 */
public class DXCTabsParser implements IDXCTabsParser {

    @Override
    public DXCGlobalModel parse(String body) {
        return DXCGlobalModel.parserDXCGlobalModel(body);
    }
}
