/*
 * Runs InitAPM with the process parameter set to the app's package name and checks that the
 * default page-visible algorithm becomes SHADOW and that the static page lists hold
 * LoadDexActivity among the black pages and MainActivity among the white pages.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;

/** The monitoring start task sets the shadow page-visible algorithm and the app's page lists. */
@RunWith(RobolectricTestRunner.class)
public class InitAPMTest {

    @Test
    public void startPagesAreLeftOutAndTheMainPagesWatched() {
        HashMap<String, Object> params = new HashMap<>();
        // The package name is the name of an Android app's main process, and the task receives it
        // under the key process.
        params.put("process", RuntimeEnvironment.getApplication().getPackageName());
        new InitAPM(InitAPM.TAG).run(RuntimeEnvironment.getApplication(), params);

        assertEquals(PageVisibleAlgorithm.SHADOW, TBAPMConstants.defaultPageVisibleAlgorithm);
        // Pages are matched by full class name, so moving or renaming one of these activities
        // means updating these strings.
        assertTrue(PageList.blackPages.contains("com.taobao.quatavio.activity.LoadDexActivity"));
        assertTrue(PageList.whitePages.contains("com.taobao.quatavio.activity.MainActivity"));
    }
}
