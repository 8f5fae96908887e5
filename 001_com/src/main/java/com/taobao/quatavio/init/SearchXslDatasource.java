/*
 * Xsl data source for search. It registers a WOPTemplatesListener for template loads at
 * construction and uses a SearchXslResultAdapter, built with the core returned by c(), as its
 * request adapter.
 */
package com.taobao.quatavio.init;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslResultAdapter;

public class SearchXslDatasource extends XslDatasource {

    public SearchXslDatasource(@NonNull SCore core) {
        super(core);
        registerTemplateLoadListener(new WOPTemplatesListener());
    }

    @NonNull
    @Override
    protected XslResultAdapter onCreateRequestAdapter() {
        return new SearchXslResultAdapter(c());
    }
}
