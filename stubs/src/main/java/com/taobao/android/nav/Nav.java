/* Stand-in for the Taobao navigation SDK (com.taobao.android.nav.Nav): after its registered hookers and preprocessors, hands the navigation on to the app's router (com.quanoto.android.modular_framework.nav.Nav). See README. */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One navigation: {@code Nav.from(context).withExtras(b).toUri(url)}. The URL becomes an
 * ACTION_VIEW intent (category DEFAULT and the given categories). Hookers run first, then
 * preprocessors; either can stop the navigation by answering false. Then the app's router takes
 * the intent's URL, extras, flags and request code, so that its preprocessors and processors are
 * asked too. Only what the app's router can't do starts here, limited to this app's package and
 * only when an activity of the app answers it: a result for a fragment, or extra categories.
 */
public class Nav {

    /** Looks at the intent before it starts; false stops the navigation. */
    public interface NavHooker {
        boolean hook(Context context, Intent intent);
    }

    /** Looks at the intent before it starts; false stops the navigation. */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    /** A preprocessor that may send the user elsewhere itself; false stops the navigation. */
    public interface RedirectNavPreprocessor extends NavPreprocessor {
        boolean beforeNavTo(Nav nav, Intent intent);
    }

    private static final List<NavHooker> HOOKERS = new CopyOnWriteArrayList<>();
    private static final List<NavPreprocessor> PREPROCESSORS = new CopyOnWriteArrayList<>();

    private final Context context;
    private final Intent intent = new Intent(Intent.ACTION_VIEW);
    private int requestCode = -1;
    private Fragment fragment;

    private Nav(Context context) {
        this.context = context;
        intent.addCategory(Intent.CATEGORY_DEFAULT);
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerHooker(NavHooker hooker) {
        if (hooker != null) {
            HOOKERS.add(hooker);
        }
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        if (preprocessor != null) {
            PREPROCESSORS.add(preprocessor);
        }
    }

    public Context getContext() {
        return context;
    }

    public Nav withCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        return this;
    }

    public Nav withFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    /** The result of a {@link #forResult} navigation goes to this fragment. */
    public Nav withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url.trim()));
    }

    /** Starts the page for uri; false when nothing was started. */
    public boolean toUri(Uri uri) {
        if (uri == null || context == null) {
            return false;
        }
        intent.setData(uri);
        for (NavHooker hooker : HOOKERS) {
            if (!hooker.hook(context, intent)) {
                return false;
            }
        }
        for (NavPreprocessor p : PREPROCESSORS) {
            boolean go = p instanceof RedirectNavPreprocessor
                    ? ((RedirectNavPreprocessor) p).beforeNavTo(this, intent)
                    : p.beforeNavTo(intent);
            if (!go) {
                return false;
            }
        }
        if ((fragment == null || requestCode < 0) && intent.getCategories().size() == 1) {
            return com.quanoto.android.modular_framework.nav.Nav.from(context).withExtras(intent.getExtras())
                    .withFlags(intent.getFlags()).forResult(requestCode).toUri(intent.getData());
        }
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return false;
        }
        if (requestCode >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }
}
