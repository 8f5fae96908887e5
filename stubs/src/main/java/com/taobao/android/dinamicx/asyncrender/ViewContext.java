/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.asyncrender;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context of views made ahead of time: it wraps the application and can be pointed at the
 * activity that finally shows them.
 */
public class ViewContext extends ContextWrapper {

    private Context currentContext;

    public ViewContext(Context base) {
        super(base);
        currentContext = base;
    }

    public Context getCurrentContext() {
        return currentContext;
    }
}
