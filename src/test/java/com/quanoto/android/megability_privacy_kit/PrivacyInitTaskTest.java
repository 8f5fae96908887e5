/*
 * Sets the compliance kit's consent flag to true, runs the privacy start task with an empty
 * options map, and then expects the flag to read false. This shows the task resets consent and
 * does not keep a value set earlier.
 */
package com.quanoto.android.megability_privacy_kit;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.haotian.compliance.shell.PrivacyKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The privacy start task: starts the compliance kit with consent not yet given. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyInitTaskTest {

    @Test
    public void startsTheKitWithoutConsent() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyKit.setAgreePolicy(app, true);

        new PrivacyInitTask().run(app, new HashMap<String, Object>());

        assertTrue(!PrivacyKit.isAgreePolicy());
    }
}
