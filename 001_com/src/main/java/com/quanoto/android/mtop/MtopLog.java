/*
 * Holds a store name and the log-store setup hook that MTOPInitTask calls.
 */
package com.quanoto.android.mtop;

public class MtopLog {

    public static String customerStore = "maiojie";

    public static void initLogStore() {
    }

}
