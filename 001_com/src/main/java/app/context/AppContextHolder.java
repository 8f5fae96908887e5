package app.context;

import android.content.Context;

/** The application context of the shop pages, as kept by {@link AppContextHolder2}. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getAppContext() {
        return AppContextHolder2.getAppContext();
    }
}
