/*
 * Runs the update SDK start task and checks two of its effects. The first is the set of activity
 * class names added to Config.blackDialogActivity. The second is the updater stored under
 * UpdateConstant.MTOP_SOURCE in the private updaters map of the UpdateDataSource singleton. That
 * swap can land after run returns, so the test polls the map under the singleton's lock up to 300
 * times, 10 ms apart (about 3 s).
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.etc.update.MJMtopUpdater;
import com.taobao.shoppingstreets.wxapi.WXEntryActivity;
import com.taobao.update.Config;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The update start task keeps the update prompt off the pages that must not be covered and, with
 * staff grey updates on (the default), swaps the SDK's server source for the app's own updater.
 */
@RunWith(RobolectricTestRunner.class)
public class InitUpdateSdkTaskTest {

    @Test
    public void keepsThePromptOffTheCallbackPagesAndUsesTheAppsUpdater() throws Exception {
        new InitUpdateSdkTask(InitUpdateSdkTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertTrue(Config.blackDialogActivity.contains(WXEntryActivity.class.getName()));
        assertTrue(Config.blackDialogActivity.contains(
                com.taobao.shoppingstreets.astore.buy.activity.MJOrderActivity.class.getName()));

        // The private map is fetched once by reflection; the loop below keeps polling this same
        // map object, so a later put into it is seen.
        Field field = UpdateDataSource.class.getDeclaredField("updaters");
        field.setAccessible(true);
        Map<?, ?> updaters = (Map<?, ?>) field.get(UpdateDataSource.getInstance());
        Object source = null;
        // The loop stops as soon as an MJMtopUpdater appears; after 300 rounds without one, the
        // assertion below fails with its message.
        for (int i = 0; i < 300 && !(source instanceof MJMtopUpdater); i++) {
            Thread.sleep(10);
            // Locking the singleton means the read sees writes made under the same lock.
            synchronized (UpdateDataSource.getInstance()) {
                source = updaters.get(UpdateConstant.MTOP_SOURCE);
            }
        }
        assertTrue("the app's updater replaces the default source", source instanceof MJMtopUpdater);
    }
}
