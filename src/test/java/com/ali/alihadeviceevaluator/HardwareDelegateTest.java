/*
 * Checks how HardwareDelegate picks a device level from an AliAIHardware score. When no score is
 * set or the score is out of range, it falls back to the outline level from AliHAHardware; a valid
 * score maps to a level.
 */
package com.ali.alihadeviceevaluator;

import static org.junit.Assert.assertEquals;

import com.ali.alihadeviceevaluator.util.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HardwareDelegateTest {

    @Before
    public void setUp() {
        // Set before each test so the hardware code under test has an application to use.
        Global.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutAnAiScoreTheLevelFallsBackToTheOutlinedOne() {
        HardwareDelegate delegate = new HardwareDelegate(new AliAIHardware());

        assertEquals(AliHAHardware.getInstance().getOutlineInfo().getDeviceLevel(), delegate.getDeviceLevel());
    }

    @Test
    public void aScoreAboveTheRangeAlsoFallsBackButAValidScoreIsUsed() {
        AliAIHardware ai = new AliAIHardware();
        HardwareDelegate delegate = new HardwareDelegate(ai);

        // 130 is above the accepted range, so the outline level is expected instead.
        ai.setDeviceScore(130f);
        assertEquals(AliHAHardware.getInstance().getOutlineInfo().getDeviceLevel(), delegate.getDeviceLevel());

        ai.setDeviceScore(85f);
        // A valid score is used directly: 85 gives the high level and 20 the low level.
        assertEquals(AliHAHardware.LEVEL_HIGH, delegate.getDeviceLevel());

        ai.setDeviceScore(20f);
        assertEquals(AliHAHardware.LEVEL_LOW, delegate.getDeviceLevel());
    }
}
