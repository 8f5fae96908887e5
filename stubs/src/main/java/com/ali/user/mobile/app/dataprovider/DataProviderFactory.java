/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

/** Holds the app's {@link DataProvider} and the application context given at login init. */
public class DataProviderFactory {

    private static volatile DataProvider dataProvider = new DataProvider();
    private static volatile Context context;

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    public static void setDataProvider(DataProvider provider) {
        dataProvider = provider != null ? provider : new DataProvider();
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void setApplicationContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
