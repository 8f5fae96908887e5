/*
 * Builds the Intent that opens the user home page activity set in BuildConfig, carrying a workflow
 * flag that isWorkflow reads back.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;

import com.taobao.taopai.business.BuildConfig;

public class PageContract {

    public static final String KEY_IS_WORKFLOW = "taopai-is-workflow";

    public static boolean isWorkflow(Intent intent) {
        // An Intent without the flag counts as a workflow.
        return intent.getBooleanExtra(KEY_IS_WORKFLOW, true);
    }

    public static Intent newUserHomePage(Context context) {
        return newUserHomePage(context, true);
    }

    public static Intent newUserHomePage(Context context, boolean workflow) {
        return new Intent(context, BuildConfig.USER_HOME_PAGE_ACTIVITY)
            .putExtra(KEY_IS_WORKFLOW, workflow);
    }

}
