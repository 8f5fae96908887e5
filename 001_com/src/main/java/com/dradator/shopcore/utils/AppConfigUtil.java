/*
 * Holds a static instance slot and an enum of four app component kinds.
 */
package com.dradator.shopcore.utils;

public final class AppConfigUtil {

    public static AppConfigUtil instance;

    public enum MetaType {
        Application, Activity, Service, Receiver
    }


}
