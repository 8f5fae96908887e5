/*
 * Runs the home preload task, then inflates R.layout.activity_main again with a null parent and
 * checks that a view comes back. The assertion shows that the layout still inflates on the test
 * host after the task ran. It does not show that the task's own inflation was kept.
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
import android.view.LayoutInflater;

/** The home preload task inflates the main screen's layout once, so later inflations are warm. */
@RunWith(RobolectricTestRunner.class)
public class InitPerloadHomeXmlTaskTest {

    @Test
    public void theMainLayoutInflates() {
        new InitPerloadHomeXmlTask(InitPerloadHomeXmlTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // With a null parent, the root element's layout params are not applied, and only a
        // non-null result is checked.
        assertNotNull(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.taobao.shoppingstreets.R.layout.activity_main, null));
    }
}
