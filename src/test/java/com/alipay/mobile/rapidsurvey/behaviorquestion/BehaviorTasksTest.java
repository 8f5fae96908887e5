/*
 * Covers type 7 behaviour surveys in four invite types: only_behavior with fuzzy or accurate
 * matching, behavior_and_intercept, behavior_and_stay and behavior_and_tiny_app_close. Each test
 * adds a question through addQuestion, opens a plain Activity page and sends behavior.spm actions
 * or page events through ColumbusManager. It then checks whether the float-layer invitation shows
 * or whether the back press is held. Columbus is started in Before the way the app starts it.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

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
import org.robolectric.android.controller.ActivityController;

/** Behaviour surveys (type 7: BehaviorMatchTask, NativeBehaviorAndBackInterceptTask, BehaviorAndStayTask, BehaviorAndTinyAppCloseTask): the user's actions reach them through ColumbusManager, as the app sends them. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTasksTest {

    /**
     * The target page shared by every question: the plain Activity class as a view page.
     */
    private static final String PAGE = "{\"name\":\"android.app.Activity\",\"type\":\"view\"}";

    private Questionnaire questionnaire;

    @Before
    public void startColumbus() {
        ColumbusService service = ColumbusService.getInstance();
        service.attatchContext(RuntimeEnvironment.getApplication());
        CommonResolver.setCommonAdapter(new ActivityHelper());
        service.init();
        questionnaire = Questionnaire.newInstance();
    }

    /**
     * Builds the question JSON by joining strings. Extra is placed right before behavior, so when
     * it is not empty it must end in a comma. For example, b-stay with behavior_and_stay,
     * {"expected":[]} and "stayhome":1, gives
     * {"type":7,"delayTime":0,"inviteType":"behavior_and_stay","url":".../b-stay","stayhome":1,"behavior":{"expected":[]},"android":{"targetpage":...}}.
     */
    private void addQuestion(String id, String inviteType, String behavior, String extra) {
        questionnaire.addQuestionFromJson(id, "{\"type\":7,\"delayTime\":0,\"inviteType\":\"" + inviteType + "\","
                + "\"url\":\"https://survey.example/" + id + "\"," + extra
                + "\"behavior\":" + behavior + ",\"android\":{\"targetpage\":" + PAGE + "}}");
    }

    /**
     * Makes the new page current through ActivityHelper and idles the looper so that the page
     * change is handled before any action is sent.
     */
    private Activity openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.updateActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends one behavior.spm action synchronously, with the spm value in the event's first
     * argument.
     */
    private static void spm(String value) {
        ColumbusManager.getInstance().sendH5EventSync(value, "behavior.spm", null);
    }

    /**
     * Up to 60 checks 50 ms apart, idling the main looper each time so that float-layer work
     * posted there can run.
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
    public void behaviorMatchTaskInFuzzyModeMatchesWithOtherActionsBetween() throws Exception {
        addQuestion("b-fuzzy", "only_behavior", "{\"matchMode\":\"fuzzy\",\"expected\":["
                + "{\"action\":\"behavior.spm\",\"value\":\"a.b.c.1\"},{\"action\":\"behavior.spm\",\"value\":\"a.b.c.2\"}]}", "");
        Activity page = openPage();

        // The middle action matches neither expected value, and fuzzy mode lets it sit between the
        // two.
        spm("a.b.c.1");
        spm("x.y.z.9");
        spm("a.b.c.2");

        assertTrue(waitForBar(page));
    }

    @Test
    public void behaviorMatchTaskInAccurateModeFailsOnAnActionBetween() throws Exception {
        addQuestion("b-accurate", "only_behavior", "{\"matchMode\":\"accurate\",\"expected\":["
                + "{\"action\":\"behavior.spm\",\"value\":\"a.b.c.1\"},{\"action\":\"behavior.spm\",\"value\":\"a.b.c.2\"}]}", "");
        Activity page = openPage();

        // The same three actions, but in accurate mode the unexpected middle action breaks the
        // sequence, so no bar shows within waitForBar's window.
        spm("a.b.c.1");
        spm("x.y.z.9");
        spm("a.b.c.2");

        assertFalse(waitForBar(page));
    }

    @Test
    public void nativeBehaviorAndBackInterceptTaskHoldsTheBackAfterTheActions() throws Exception {
        addQuestion("b-intercept", "behavior_and_intercept",
                "{\"expected\":[{\"action\":\"behavior.spm\",\"value\":\"a.b.c.3\"}]}", "");
        Activity page = openPage();
        // The expected action comes before the back press, so the behaviour condition is met when
        // the back is sent.
        spm("a.b.c.3");

        boolean held = ColumbusManager.getInstance().sendActivityOnBackPressSync(page);

        assertTrue(held);
        assertTrue(waitForBar(page));
    }

    @Test
    public void nativeBehaviorAndBackInterceptTaskLetsTheBackGoWithoutTheActions() {
        addQuestion("b-nointercept", "behavior_and_intercept",
                "{\"expected\":[{\"action\":\"behavior.spm\",\"value\":\"a.b.c.4\"}]}", "");
        Activity page = openPage();

        // No action was sent, so the back press must not be held.
        assertFalse(ColumbusManager.getInstance().sendActivityOnBackPressSync(page));
    }

    @Test
    public void behaviorAndStayTaskInvitesAfterTheStayTime() throws Exception {
        // With an empty expected list the behaviour part has nothing to wait for, and the test
        // expects the invitation after only opening the page.
        addQuestion("b-stay", "behavior_and_stay", "{\"expected\":[]}", "\"stayhome\":1,");
        Activity page = openPage();

        assertTrue(waitForBar(page));
    }

    @Test
    public void behaviorAndTinyAppCloseTaskInvitesOnTheNextPageWhenTheTargetCloses() throws Exception {
        addQuestion("b-close", "behavior_and_tiny_app_close", "{\"expected\":[]}", "");
        // The target page is built and made current first; openPage below then makes a second page
        // current on top of it.
        ActivityController<Activity> target = Robolectric.buildActivity(Activity.class).setup();
        ActivityHelper.updateActivity(target.get());
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = openPage();

        // Destroying the target page stands for its closing, and the invitation is expected on the
        // page that is now current.
        target.pause().stop().destroy();

        assertTrue(waitForBar(next));
    }
}
