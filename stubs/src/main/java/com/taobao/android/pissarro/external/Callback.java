/* Stand-in for the image picker SDK's result callback (com.taobao.android.pissarro.external.Callback). See README. */
package com.taobao.android.pissarro.external;

import java.util.List;

/** Told the picked images, or that the user cancelled. */
public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
