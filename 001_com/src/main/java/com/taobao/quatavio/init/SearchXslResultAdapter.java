package com.taobao.quatavio.init;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.xsl.module.XslResultAdapter;

/**
 * The adapter that reads the answers of the app's xsl search lists ({@link SearchXslDatasource});
 * it reads them as the search frame's xsl adapter does.
 */
public class SearchXslResultAdapter extends XslResultAdapter {

    public SearchXslResultAdapter(SCore core) {
        super(core);
    }
}
