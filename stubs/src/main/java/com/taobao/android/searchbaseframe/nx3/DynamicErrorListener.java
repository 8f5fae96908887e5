/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, nx3 part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3;

import com.taobao.android.searchbaseframe.widget.IWidget;

/** Told when a dynamic (weex/muise) module of a page fails. */
public interface DynamicErrorListener {

    void onDynamicError(IWidget source, String moduleName, Object module, String errorCode, String errorMsg);
}
