package com.taobao.android.weex_uikit.widget.recycler;

import com.taobao.android.weex_uikit.ui.UINode;

/**
 * A cell of a MUS list given as a native node rather than as template data: the adapter shows it
 * as it is, in a UINodeViewHolder.
 */
public class MUSCell extends UINode {
}
