/*
 * Runs four page-back survey task kinds end to end. Each test adds a question from JSON whose
 * targetpage names either the plain Activity class as a view page or an H5 url as an h5 page. It
 * then opens a page, sends through ColumbusManager the events the app would send, and waits for
 * the float-layer invitation. Back-press sends also report whether the survey held the back.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

// Needs the layout targeted_floatlayer (tv_title, tv_sub_title, tv_start, iv_cancel) and dimens dp_12/dp_70 (values/alipay_security.xml).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.manager.ColumbusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Page-back surveys (NativeBackInterceptTask, NativeBackInviteTask, H5BackInviteTask, H5PageStayTask), started as the app starts Columbus (InitColumbusJob: attach, init) and fed through ColumbusManager. */
@RunWith(RobolectricTestRunner.class)
public class PageBackTasksTest {

    private Questionnaire questionnaire;

    /**
     * Columbus starts in the app's order: attach the context, install ActivityHelper as the common
     * adapter, then init. A Questionnaire is then taken to add questions to.
     */
    @Before
    public void startColumbus() {
        ColumbusService service = ColumbusService.getInstance();
        service.attatchContext(RuntimeEnvironment.getApplication());
        CommonResolver.setCommonAdapter(new ActivityHelper());
        service.init();
        questionnaire = Questionnaire.newInstance();
    }

    /**
     * Builds and resumes a plain Activity, makes ActivityHelper report it as current, and idles
     * the main looper so that page-change handling runs before any event is sent.
     */
    private Activity openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.updateActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Checks up to 60 times, 50 ms apart (about 3 s), and idles the main looper each round so that
     * posted float-layer work can run. Returns false if the bar never shows on that activity.
     */
    private static boolean waitForBar(Activity activity) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FloatLayerInflator.isShowing(activity)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void nativeBackInterceptTaskHoldsTheBackAndShowsTheInvitation() throws Exception {
        // Type 5 targets the plain Activity class as a view page.
        questionnaire.addQuestionFromJson("q-intercept", "{\"type\":5,\"url\":\"https://survey.example/q1\","
                + "\"android\":{\"targetpage\":{\"name\":\"android.app.Activity\",\"type\":\"view\"}}}");
        Activity page = openPage();

        // The sync send returns whether the survey held the back press.
        boolean held = ColumbusManager.getInstance().sendActivityOnBackPressSync(page);

        assertTrue(held);
        assertTrue(waitForBar(page));
    }

    @Test
    public void nativeBackInviteTaskLetsTheBackGoAndInvitesOnTheTopPage() throws Exception {
        // Type 6 with delayTime 0, so no delay holds back the invitation.
        questionnaire.addQuestionFromJson("q-invite", "{\"type\":6,\"delayTime\":0,\"url\":\"https://survey.example/q2\","
                + "\"android\":{\"targetpage\":{\"name\":\"android.app.Activity\",\"type\":\"view\"}}}");
        Activity page = openPage();

        boolean held = ColumbusManager.getInstance().sendActivityOnBackPressSync(page);

        // The back is let go, yet the invitation must still appear on the page.
        assertFalse(held);
        assertTrue(waitForBar(page));
    }

    @Test
    public void h5BackInviteTaskInvitesAfterTheH5PageGoesBack() throws Exception {
        String url = "https://m.example.com/h5-back/index.html";
        // The url sent below starts with this target name, and type h5 marks it as a web page.
        questionnaire.addQuestionFromJson("q-h5back", "{\"type\":6,\"delayTime\":0,\"url\":\"https://survey.example/q3\","
                + "\"android\":{\"targetpage\":{\"name\":\"https://m.example.com/h5-back\",\"type\":\"h5\"}}}");
        Activity page = openPage();
        // The openUrl event is sent and handled first, so the page is open when the back event
        // arrives.
        ColumbusManager.getInstance().sendH5Event(url, "com.alipay.mobile.nebula.openUrl", null);
        shadowOf(Looper.getMainLooper()).idle();

        ColumbusManager.getInstance().sendH5EventSync(url, "com.alipay.mobile.nebula.h5PageBack", null);

        assertTrue(waitForBar(page));
    }

    @Test
    public void h5PageStayTaskInvitesAfterTheStayTime() throws Exception {
        String url = "https://m.example.com/h5-stay/index.html";
        // The idleFor below moves the clock 1500 ms, which the test expects to be past this
        // stayhome time.
        questionnaire.addQuestionFromJson("q-stay", "{\"type\":4,\"stayhome\":1,\"url\":\"https://survey.example/q4\","
                + "\"android\":{\"targetpage\":{\"name\":\"https://m.example.com/h5-stay\",\"type\":\"h5\"}}}");
        Activity page = openPage();

        ColumbusManager.getInstance().sendH5Event(url, "com.alipay.mobile.nebula.openUrl", null);
        shadowOf(Looper.getMainLooper()).idle();
        // the stay is counted on the survey thread, whose delays follow the (paused) system clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(waitForBar(page));
    }

    @Test
    public void h5PageStayTaskEndsWhenThePageLoadsAnotherUrl() throws Exception {
        String url = "https://m.example.com/h5-leave/index.html";
        questionnaire.addQuestionFromJson("q-leave", "{\"type\":4,\"stayhome\":1,\"url\":\"https://survey.example/q5\","
                + "\"android\":{\"targetpage\":{\"name\":\"https://m.example.com/h5-leave\",\"type\":\"h5\"}}}");
        Activity page = openPage();
        ColumbusManager.getInstance().sendH5Event(url, "com.alipay.mobile.nebula.openUrl", null);
        shadowOf(Looper.getMainLooper()).idle();

        // Loading another url on the page should end the stay task before its time is up, so the
        // bar must stay hidden even after the same 1500 ms.
        ColumbusManager.getInstance().sendH5Event("https://m.example.com/other", "com.alipay.mobile.nebula.h5PageDoLoadUrl", null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // waitForBar's full window of about 3 s passes here before it returns false.
        assertFalse(waitForBar(page));
    }
}
