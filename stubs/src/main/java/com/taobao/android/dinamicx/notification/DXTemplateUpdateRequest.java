/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * A template that a shown view should be rendered again with.
 */
public class DXTemplateUpdateRequest {
    public DXTemplateItem item;
    public int reason;
}
