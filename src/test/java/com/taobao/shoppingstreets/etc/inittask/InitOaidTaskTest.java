/*
 * Runs the OAID task twice against the global GlobalVar.oaid. The first run starts with a value
 * already set, which must survive unchanged. The second starts with null, after which the field
 * must hold an empty string. The field is saved when the test object is built and restored after
 * the test.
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
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;

/** The OAID task reads the device's advertising id only when none is known yet. */
@RunWith(RobolectricTestRunner.class)
public class InitOaidTaskTest {

    /**
     * Saved per test instance, so restore returns the global to whatever the test found, including
     * null.
     */
    private final String saved = GlobalVar.oaid;

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() {
        GlobalVar.oaid = saved;
    }

    @Test
    public void aKnownIdStaysAndAMissingOneIsReadAsEmpty() {
        GlobalVar.oaid = "known";
        new InitOaidTask(InitOaidTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertEquals("known", GlobalVar.oaid);

        // Null marks the id as unknown, which makes the task read it. On the test host that read
        // ends as the empty string, not as null.
        GlobalVar.oaid = null;
        new InitOaidTask(InitOaidTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertEquals("", GlobalVar.oaid);
    }
}
