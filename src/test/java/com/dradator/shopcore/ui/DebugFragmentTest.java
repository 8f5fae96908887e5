/*
 * Adds DebugFragment to an activity, types an H5 host into it and presses submit. It then reads
 * back the ConfigModel the fragment saved as JSON in SpUtil under DEBUGDATA. The s1 and ylog hosts
 * should be derived from the domain of the typed host. Submitting also writes AppConfig's static
 * fields, so they are captured when the test object is built and restored after the test.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;
import com.dradator.shopcore.utils.GsonUtil;
import com.dradator.shopcore.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppContextHolder2;

/** The debug settings page: the H5 host typed in gives the s1 and ylog hosts of its domain. */
@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {

    // submitting applies the settings to AppConfig, which outlives the test
    private final String[] domains = {AppConfig.WWW_DOMAIN, AppConfig.WWW_H5_DOMAIN, AppConfig.WWW_S1_DOMAIN, AppConfig.WWW_YLOG_DOMAIN};
    /**
     * Submitting can change these flags too, so they are saved along with the domains.
     */
    private final int[] flags = {AppConfig.IS_CDFI, AppConfig.IS_PLATFORM};

    /**
     * Puts back every AppConfig value captured before the test, so later tests see the original
     * configuration.
     */
    @After
    public void tearDown() {
        AppConfig.WWW_DOMAIN = domains[0];
        AppConfig.WWW_H5_DOMAIN = domains[1];
        AppConfig.WWW_S1_DOMAIN = domains[2];
        AppConfig.WWW_YLOG_DOMAIN = domains[3];
        AppConfig.IS_CDFI = flags[0];
        AppConfig.IS_PLATFORM = flags[1];
    }

    @Test
    public void anH5HostGivesTheS1AndYlogHostsOfItsDomain() {
        // SpUtil reaches storage through the context held by AppContextHolder2.
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugFragment fragment = new DebugFragment();
        // commitNow adds the fragment at once, so its views exist before the getters below are
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getEtH5Domain().setText("m.shop.test");
        fragment.getBtnSubmit().performClick();

        ConfigModel saved = GsonUtil.fromJson(SpUtil.getString2("DEBUGDATA", ""), ConfigModel.class);
        // From m.shop.test the first label is dropped and s1 is put in its place, written
        // scheme-relative with '//'. ylog is derived in the same way.
        assertEquals("//s1.shop.test", saved.getS1Domain());
        assertEquals("//ylog.shop.test", saved.getYlogDomain());
    }
}
