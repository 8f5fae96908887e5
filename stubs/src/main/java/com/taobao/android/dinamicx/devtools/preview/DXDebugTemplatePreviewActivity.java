/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Previews a template sent by the developer tools. No template renders here, so the screen tells
 * which template was asked for.
 */
public class DXDebugTemplatePreviewActivity extends Activity {

    public static final String EXTRA_PREVIEW_INFO = "previewInfo";

    public static void launch(Context context, String previewInfo) {
        Intent intent = new Intent(context, DXDebugTemplatePreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_INFO, previewInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Template preview is not available: " + getIntent().getStringExtra(EXTRA_PREVIEW_INFO));
        setContentView(text);
    }
}
