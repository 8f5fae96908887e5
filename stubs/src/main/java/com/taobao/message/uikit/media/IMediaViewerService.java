/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Intent;



/** Shows pictures and videos full screen (given by the app). */
public interface IMediaViewerService {
    /** Opens the viewer for a request made by RequestBuilder.build(); the answer comes back to the activity under requestCode. */
    void startInteractiveActivity(Activity activity, int requestCode, Intent intent);
}
