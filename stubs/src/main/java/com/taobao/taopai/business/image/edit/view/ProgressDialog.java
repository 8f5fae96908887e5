/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view): the busy dialog shown while images are made. See README. */
package com.taobao.taopai.business.image.edit.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog that shows a spinning progress bar and cannot be cancelled by the user.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    /** Shows the text (e.g. how far a download is) as the dialog's title. */
    public void setMessage(CharSequence message) {
        setTitle(message);
    }
}
