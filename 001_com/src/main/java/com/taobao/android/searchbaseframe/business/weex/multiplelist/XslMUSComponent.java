package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import com.taobao.android.weex_uikit.ui.UINode;

/**
 * The MUS node of the "xsearchlist" / "mus-xsearchlist" tags: the same xsl search list as
 * {@link XslComponent}, registered with the MUS engine.
 */
public class XslMUSComponent extends UINode {
}
