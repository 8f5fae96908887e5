/* Stand-in for the video SDK's file manager entry view (com.taobao.taopai.business.record.widget), not in the tree: the picker only declares a field of this type. */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class FileManagerView extends LinearLayout {

    public FileManagerView(Context context) {
        super(context);
    }
}
