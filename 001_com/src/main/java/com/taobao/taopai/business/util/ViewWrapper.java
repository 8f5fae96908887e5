package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;

/**
 * A view an embedding app supplies to a page, made on demand for the page's context.
 */
public interface ViewWrapper {

    View getView(Context context);
}
