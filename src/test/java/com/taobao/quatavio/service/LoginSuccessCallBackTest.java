/*
 * Runs the login-time publish-authority query against a canned answer file and checks the sticky
 * event it posts. The test signs in, points Mtop at a temporary folder holding the answer, and
 * posts an earlier sticky event. It then idles the main looper until that event is replaced.
 * tearDown removes the property and the sticky event, because both are process-wide.
 */
package com.taobao.quatavio.service;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.login4android.Login;
import com.taobao.quatavio.event.PublishAuthorityData;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The publish-authority query made at login tells the authority it got to its subscribers. */
@RunWith(RobolectricTestRunner.class)
public class LoginSuccessCallBackTest {

    /**
     * Each test gets a fresh folder for its answer files, and JUnit deletes the folder afterwards.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        EventBus.getDefault().removeStickyEvent(PublishAuthorityData.class);
    }

    /** An answer with no authority replaces the one subscribers held with one that has no entries. */
    @Test
    public void anEmptyAuthorityReachesTheSubscribers() throws Exception {
        // A welcome screen that an earlier test left open would hear this test's login.
        TaobaoLogin.getInstance().unregisterGlobalCallback();
        // Signs in first, since the query checked here is the one made at login.
        Login.signIn("shopper", "88");
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // The file is named after the API and its version with a .json suffix. Its success answer
        // carries an empty string as the inner data, which is the case under test.
        Files.write(new File(answers.getRoot(), "mtop.mos.venus.resource.mobileAuthorityList_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":\"\"}}".getBytes(StandardCharsets.UTF_8));
        // A sticky event with one entry stands for what subscribers held before. The loop below
        // detects the new post by comparing identity against this object.
        PublishAuthorityData earlier = new PublishAuthorityData(Collections.singletonList(new PublishAuthorityData.PublishAuthority()));
        EventBus.getDefault().postSticky(earlier);

        LoginSuccessCallBack.queryPublishAuthorityList();
        // Up to 300 rounds of idling the main looper and sleeping 10 ms each, about 3 s in all.
        // The loop stops as soon as the sticky event is a different object.
        for (int i = 0; i < 300 && EventBus.getDefault().getStickyEvent(PublishAuthorityData.class) == earlier; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        PublishAuthorityData now = (PublishAuthorityData) EventBus.getDefault().getStickyEvent(PublishAuthorityData.class);
        assertNotSame(earlier, now);
        // An empty data string leaves mobileAuthorityVOS null rather than an empty list.
        assertNull(now.mobileAuthorityVOS);
    }
}
