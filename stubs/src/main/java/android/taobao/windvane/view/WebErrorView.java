/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The default error page of a web view: a plain text on white. */
public class WebErrorView extends TextView {
    public WebErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        setText("The page could not be loaded");
    }
}
