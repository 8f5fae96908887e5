/* Stand-in for the marketing-message handler of the push-message channel (com.taobao.shoppingstreets.powermsg), which the first commit does not hold. */
package com.taobao.shoppingstreets.powermsg;

import android.app.Application;

/** One handler for the app; init keeps the application. No message channel is opened. */
public class MKTHandler {

    private static final MKTHandler INSTANCE = new MKTHandler();

    private volatile Application application;

    private MKTHandler() {
    }

    public static MKTHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The application given to init, or null before it. */
    public Application getApplication() {
        return application;
    }
}
