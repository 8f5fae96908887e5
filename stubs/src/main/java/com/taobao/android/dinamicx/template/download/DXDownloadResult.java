/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

/**
 * The outcome of one template download.
 */
public class DXDownloadResult {

    private boolean success;
    private DXTemplateItem item;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DXTemplateItem getItem() {
        return item;
    }

    public void setItem(DXTemplateItem item) {
        this.item = item;
    }
}
