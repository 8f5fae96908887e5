/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.section.refact): the refactored section layout; lays section headers out as the app's SectionLayout does. See README. */
package com.taobao.android.searchbaseframe.xsl.section.refact;

import android.content.Context;

import com.taobao.android.searchbaseframe.xsl.section.SectionLayout;

public class XSectionLayout extends SectionLayout {
    public XSectionLayout(Context context) {
        super(context);
    }
}
