/* Stand-in for the hotfix SDK (com.taobao.sophix.*): there is no patch server, so no patch is ever found or loaded. See README. */
package com.taobao.sophix;

import android.app.Application;

/**
 * Base of the application stub that loads patches before the app's real application starts.
 * Without patches it is a plain application.
 */
public class SophixApplication extends Application {
}
