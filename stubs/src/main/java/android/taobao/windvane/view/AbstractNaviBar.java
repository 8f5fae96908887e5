/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.LinearLayout;

/** A navigation bar above a web page, told when the page loads. */
public abstract class AbstractNaviBar extends LinearLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }

    /** The page started loading. */
    public abstract void startLoading();

    /** Back to the state before loading. */
    public abstract void resetState();
}
