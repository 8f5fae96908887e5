/*
 * Supplies PlatformViewInput views to the platform-view framework. Each of the three create
 * overrides delegates to a matching public helper, and every helper builds a new view from only
 * the context and view id, so each call returns a distinct instance.
 */
package io.unicorn.plugin.platformview;

import android.content.Context;

import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.HashSet;

public final class PlatformViewInputFactory extends PlatformViewFactory {

    public static final String INPUT = "input";

    public PlatformViewInput createInput(Context context, int id, String initParams) {
        return new PlatformViewInput(context, id);
    }

    public PlatformViewInput createInputWithParams(Context context, int id, String initParams, HashMap<String, String> stringMap, HashMap<String, Object> dataMap, HashSet<String> sets) {
        return new PlatformViewInput(context, id);
    }

    public PlatformViewInput createInputFromContext(Context context, int id) {
        return new PlatformViewInput(context, id);
    }

    /**
     * The raw HashMap and HashSet arguments reach the typed helper through an unchecked
     * conversion, so their element types go unchecked here.
     */
    @Override
    public PlatformView create(Context context, int viewId, String initParams, HashMap stringMap, HashMap dataMap, HashSet sets) {
        return createInputWithParams(context, viewId, initParams, stringMap, dataMap, sets);
    }

    @Override
    public PlatformView create(Context context, int viewId, String initParams) {
        return createInput(context, viewId, initParams);
    }

    @Override
    public PlatformView create(Context context, int viewId) {
        return createInputFromContext(context, viewId);
    }

    /**
     * The body is empty, so a call only makes the JVM load and initialize this class.
     */
    public static void preloadClass() {}
}
