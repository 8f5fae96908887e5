/* Stand-in for the DinamicX template preview tool's screen (com.taobao.android.preview): only the hook an app implements. See README. */
package com.taobao.android.preview;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

public class DXTemplatePreviewActivity {

    /** Told once the preview's engine router exists, so the app can register its own handlers. */
    public interface DXPreviewInterface {
        void previewEngineDidInitialized(DinamicXEngineRouter router);
    }
}
