/*
 * Reads the page name or URL from a context that implements IThemisContainer and returns null for
 * any other context, including a wrapper around such a container.
 */
package com.quanoto.android.megability_qt;

import android.content.Context;

public class ContainerUtils {

    public static String getCurrentContainerPageName(Context context) {
        if (context instanceof IThemisContainer) {
            return ((IThemisContainer) context).getPageName();
        }
        return null;
    }

    public static String getCurrentContainerPageURL(Context context) {
        if (context instanceof IThemisContainer) {
            return ((IThemisContainer) context).getPageURL();
        }
        return null;
    }
}
