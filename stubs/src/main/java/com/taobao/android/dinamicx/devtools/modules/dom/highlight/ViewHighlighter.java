/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.modules.dom.highlight;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Highlights one view at a time with a colored overlay.
 */
public class ViewHighlighter {

    private WeakReference<View> highlighted;

    public static ViewHighlighter newInstance() {
        return new ViewHighlighter();
    }

    public void setHighlightedView(View view, int color) {
        clearHighlight();
        if (view == null) {
            return;
        }
        ColorDrawable overlay = new ColorDrawable(color);
        overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(overlay);
        view.setTag(0x7e000002, overlay);
        highlighted = new WeakReference<>(view);
    }

    public void clearHighlight() {
        View view = highlighted == null ? null : highlighted.get();
        if (view != null && view.getTag(0x7e000002) instanceof ColorDrawable) {
            view.getOverlay().remove((ColorDrawable) view.getTag(0x7e000002));
            view.setTag(0x7e000002, null);
        }
        highlighted = null;
    }
}
