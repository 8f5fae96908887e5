/*
 * Drives LogUploadTask.request under two GlobalHelper states. With the Robolectric application
 * installed, the call returns true and the logger records hold the text prefixed with
 * "alipaysdk:". With a null context, an empty string returns false.
 */
package com.alipay.android.msp.framework.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cashier's log upload task: with a context and no degrade switch the log goes to the behaviour log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUploadTaskTest {

    @Test
    public void logContentGoesToTheBehaviourLogger() {
        GlobalHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(new LogUploadTask().request("[cashier log line]"));
        // The record is found with contains() rather than by position, so lines logged earlier in
        // the run do not affect the check.
        assertTrue(LoggerFactory.records().contains("alipaysdk:[cashier log line]"));
    }

    @Test
    public void withoutAContextAnEmptyLogIsNotSent() {
        GlobalHelper.getInstance().init(null);
        assertFalse(new LogUploadTask().request(""));
    }
}
