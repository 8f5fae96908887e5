/*
 * Opens the login flow by running an empty background task through CoordinatorWrapper and then,
 * once it has finished, starting WelcomeActivity from the supplied context. The task only serves
 * as a hop: its result is always null, and the screen is launched in onPostExecute. The Verifier
 * blocks never run, since Boolean.FALSE unboxes to false.
 */
package com.taobao.quatavio.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.verify.Verifier;

/**
 * @ Description：登录入口
 */


public class CustomAliUserLogin extends AliUserLogin {

    public CustomAliUserLogin() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void openLoginPage(final Context context) {
        CoordinatorWrapper setting = new CoordinatorWrapper<>();
        setting.execute(new AsyncTask() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // No work is done here; only the post-execute callback matters.
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                //拉起welcome页
                Intent intent = new Intent(context, WelcomeActivity.class);
                // A context that is not an Activity has no task to join, so Android requires
                // FLAG_ACTIVITY_NEW_TASK for startActivity from it.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
