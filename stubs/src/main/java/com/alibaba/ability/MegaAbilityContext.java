/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability;

import android.content.Context;

import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;

/**
 * The context of a call that native code makes straight to an ability (the Mega* classes): the
 * given context, or the application.
 */
public final class MegaAbilityContext {
    public static final String NAMESPACE = "native";

    public static AbilityContext create() {
        return create(null);
    }

    public static AbilityContext create(Context context) {
        Context ctx = context != null ? context : currentApplication();
        return new AbilityContext(new AbilityEnv("native", NAMESPACE).withContext(ctx));
    }

    /** The running application, as Android's ActivityThread knows it; null outside an app. */
    static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
