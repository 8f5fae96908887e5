/*
 * Drives a component through its installed-copy check with a session whose component answers every
 * check with OK. It asserts that the check ends in the subclass's completion hook. Before each
 * test, two entries of f.a are set to names built from the first registered component's name.
 * After each test they are set back to null, so one test's values do not carry into later tests.
 */
package com.uc.webview.internal.setup.component;

import static org.junit.Assert.assertTrue;

import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.f;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A component whose installed and latest copies pass their checks finishes with its completion hook. */
@RunWith(RobolectricTestRunner.class)
public class BaseComponentTest {
    private static final ComponentRegistry.ComponentInfo INFO = ComponentRegistry.components[0];

    @Before
    public void setUp() {
        // The stand-in key table is empty; the component's url and dir keys are named in it here.
        f.a[0] = INFO.name + (EnvInfo.is64Bit() ? "Url64" : "Url32");
        f.a[1] = INFO.name + "Dir";
    }

    @After
    public void tearDown() {
        f.a[0] = null;
        f.a[1] = null;
    }

    /**
     * Every check returns CheckResult.OK and both versions are built with OK as their result, so
     * the component under test only sees passing answers from its session.
     */
    static final class Installed implements Component2 {
        @Override public int checkInstall(File archive) { return CheckResult.OK; }
        @Override public void load(ComponentListener.StateListener listener) {}
        @Override public boolean isReady() { return true; }
        @Override public ComponentVersion getInstalled() { return new ComponentVersion(null, CheckResult.OK, 0); }
        @Override public ComponentVersion getLatest() { return new ComponentVersion(null, CheckResult.OK, 0); }
        @Override public int readVersion(File dir) { return CheckResult.OK; }
    }

    /**
     * Only the completion hook records anything. getUrl gives null and startDownload does nothing,
     * so completed is the one visible outcome of verifyInstalled.
     */
    static final class Finishing extends BaseComponent {
        boolean completed;

        Finishing(ComponentSession session) {
            super(session, "test");
        }

        @Override protected String getUrl() { return null; }
        @Override protected void startDownload() {}
        @Override protected void onComplete() { completed = true; }
    }

    @Test
    public void aGoodInstallRunsTheCompletionHook() {
        Finishing component = new Finishing(new ComponentSession(new ComponentConfig(INFO), new Installed()));

        component.verifyInstalled();

        assertTrue(component.completed);
    }
}
