/*
 * Static navigation helpers that forward to the adapter in TPAdapterInstance.mNavAdapter. The
 * three open methods do nothing when no adapter is set, while navigation dereferences the field
 * directly. getInstance builds a TPNavAdapter, or returns null if that throws anything.
 */
package com.taobao.taopai.embed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class NavSupport {
    @Nullable
    public static ITPNavAdapter getInstance() {
        try {
            return new TPNavAdapter();
        } catch (final Throwable ignore) {
            return null;
        }
    }

    public static ITPNavAdapter navigation(Context context) {
        // Unlike the open methods below, there is no null check here, so an unset adapter throws.
        return TPAdapterInstance.mNavAdapter.navigation(context);
    }

    public static void openH5Page(Context context,String url) {
        // The field is read once into a local so the null check and the call use the same adapter.
        ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openH5Page(context,url);
        }
    }

    public static void openPageForResult(Activity context, String url, int requestCode) {
        ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openPageForResult(context,url,requestCode);
        }
    }

    public static void openPage(Context context, String url) {
        ITPNavAdapter adapter = TPAdapterInstance.mNavAdapter;
        if (adapter != null) {
            adapter.openPage(context,url);
        }
    }
}
