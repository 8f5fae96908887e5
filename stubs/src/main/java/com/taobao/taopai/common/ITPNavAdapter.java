/* Stand-in for the video SDK's host adapters (com.taobao.taopai.common): the contracts the app implements for images, navigation and sign-in. See README. */
package com.taobao.taopai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens the module's pages by URL, as the host app's router does. The builder calls
 * (navigation, putExtra, addFlags, forResult, withFragment) collect a request that start runs.
 */
public interface ITPNavAdapter {

    ITPNavAdapter navigation(Context context);

    ITPNavAdapter putExtra(Bundle bundle);

    ITPNavAdapter addFlags(int flags);

    ITPNavAdapter forResult(int requestCode);

    ITPNavAdapter withFragment(Fragment fragment);

    Intent getIntent();

    void start(String url);

    void start(Context context, Intent intent, int requestCode);

    void openPage(Context context, String url);

    void openH5Page(Context context, String url);

    void openPageForResult(Activity activity, String url, int requestCode);

    void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode);

    void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode);
}
