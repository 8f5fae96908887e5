/*
 * Runs a type 2 questionnaire from start to finish under Robolectric. The Columbus service is
 * attached to the application and initialised, and a question is registered whose Android rules
 * name one H5 home page and one end page. An activity is then made current, and two H5 open-url
 * events walk from a URL under the home page to one under the end page. Last, the main looper is
 * polled until the float layer shows on that activity.
 */
package com.alipay.mobile.rapidsurvey.experience;

// Needs the layout targeted_floatlayer (tv_title, tv_sub_title, tv_start, iv_cancel) and dimens dp_12/dp_70 (values/alipay_security.xml).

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 体验监测 (type 2, H5ExperienceTask): an H5 home page opened, then its result page: the survey is offered. */
@RunWith(RobolectricTestRunner.class)
public class H5ExperienceTaskTest {

    @Test
    public void reachingTheEndPageFromTheHomePageInvites() throws Exception {
        ColumbusService service = ColumbusService.getInstance();
        service.attatchContext(RuntimeEnvironment.getApplication());
        // The adapter is set between attaching the context and init, and the question is added
        // only after init.
        CommonResolver.setCommonAdapter(new ActivityHelper());
        service.init();
        Questionnaire.newInstance().addQuestionFromJson("exp-1", "{\"type\":2,\"url\":\"https://survey.example/exp\","
                + "\"android\":{\"homepages\":[{\"name\":\"https://m.example.com/exp-home\",\"type\":\"h5\"}],"
                + "\"endpage\":[{\"name\":\"https://m.example.com/exp-done\",\"type\":\"h5\"}]}}");
        // Handing the activity to ActivityHelper makes it the page that the float layer is later
        // checked on.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.updateActivity(page);
        shadowOf(Looper.getMainLooper()).idle();

        // Both URLs add a path after the configured names (/index, /ok), and the test expects them
        // still to count as the home and end pages.
        ColumbusManager.getInstance().sendH5Event("https://m.example.com/exp-home/index", "com.alipay.mobile.nebula.openUrl", null);
        // Idling here lets the home-page event be handled before the end-page event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ColumbusManager.getInstance().sendH5Event("https://m.example.com/exp-done/ok", "com.alipay.mobile.nebula.openUrl", null);

        boolean shown = false;
        // Polls at most 60 times, 50 ms apart (about 3 s), idling the main looper on each pass, so
        // the test cannot hang.
        for (int i = 0; i < 60 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = FloatLayerInflator.isShowing(page);
            Thread.sleep(50);
        }
        assertTrue(shown);
    }
}
