/*
 * Runs InitAUSJob under several app modes and reads the environment number from the uploader's
 * global dependency: 1 for "DEV", 0 for "prod" and 2 for "test". After the last run it checks the
 * uploader context, the app key for environment 1, the user id taken from PersonalModel and the
 * job's done flag.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.model.PersonalModel;
import com.uploader.export.IUploaderEnvironment;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The upload start job: the app's mode picks the upload environment (prod 0, dev 1, else 2); the user is the signed-in one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitAUSJobTest {

    private Context savedApp;
    private String savedMode;

    @Before
    public void setUp() {
        savedApp = CommonApplication.application;
        savedMode = GlobalVar.mode;
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.application = savedApp;
        GlobalVar.mode = savedMode;
        InitJobMap.getInstance().remove("InitAUSJob");
        // The casts choose between the two overloads of UploaderGlobal.a, so both the dependency
        // and the context are cleared.
        UploaderGlobal.a((com.uploader.export.IUploaderDependency) null);
        UploaderGlobal.a((Context) null);
    }

    /**
     * Each call sets the mode and runs a fresh job, so the dependency read back is the one that
     * run installed.
     */
    private int environmentFor(String mode) {
        GlobalVar.mode = mode;
        new InitAUSJob().execute("com.taobao.quatavio");
        return ((UploaderDependencyImpl) UploaderGlobal.getDependency()).getEnvironment().getEnvironment();
    }

    @Test
    public void theModePicksTheUploadEnvironment() {
        assertEquals(1, environmentFor("DEV"));
        assertEquals(0, environmentFor("prod"));
        assertEquals(2, environmentFor("test"));

        assertSame(RuntimeEnvironment.getApplication(), UploaderGlobal.getContext());
        // Environment 1 is the one "DEV" selects, and its app key must equal ApiEnvEnum.APPKEY's
        // dev value.
        assertEquals(ApiEnvEnum.APPKEY.devValue(), UploaderGlobal.getAppKey(1));
        IUploaderEnvironment env = ((UploaderDependencyImpl) UploaderGlobal.getDependency()).getEnvironment();
        // Compared as String.valueOf of the model's tbUserId, so the environment must report the
        // id as that exact string.
        assertEquals(String.valueOf(PersonalModel.getInstance().getTbUserId()), env.getUserId());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitAUSJob"));
    }
}
