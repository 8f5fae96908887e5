/*
 * Checks that a Sentry built by SentryBuilder with a null engine can still convert, turning an
 * empty journal list into an empty string.
 */
package com.alipay.mobile.alertsentry;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.alertsentry.engine.model.Journal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SentryBuilderTest {

    @Test
    public void createSentryWithoutEngineStillConverts() {
        Sentry sentry = new SentryBuilder(null).createSentry();

        assertEquals("", sentry.convert(new ArrayList<Journal>()));
    }
}
