/*
 * Handles each received intent on the IntentService worker thread by compiling the profile for the
 * application; the intent's contents are never read.
 */
package com.uc.launchboost.lib.service;

import android.app.IntentService;
import android.content.Intent;

import com.uc.launchboost.lib.profile.CompileProfile;

public class LaunchBoostService extends IntentService {

    public LaunchBoostService() {
        super(LaunchBoostService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CompileProfile.compileProfile(getApplication());
    }
}
