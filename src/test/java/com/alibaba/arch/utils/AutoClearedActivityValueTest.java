/*
 * The value survives pause and stop, and reading it after destroy throws IllegalStateException.
 */
package com.alibaba.arch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

/** The activity's autoCleared() value is readable until the activity is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoClearedActivityValueTest {

    /**
     * A hand-built Kotlin property reference for the "adapter" property, needed because the
     * delegate's getValue and setValue take a KProperty when called from Java.
     */
    private static final KProperty<?> PROPERTY =
            new MutablePropertyReference1Impl(FragmentActivity.class, "adapter", "getAdapter()Ljava/lang/Object;", 0);

    @Test
    public void valueIsClearedWhenTheActivityIsDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();

        AutoClearedActivityValue<String> value = AutoClearedActivityValueKt.autoCleared(activity);
        value.setValue(activity, PROPERTY, "held");
        // Pausing and stopping the activity must not clear the value.
        controller.pause().stop();
        assertEquals("held", value.getValue(activity, PROPERTY));

        controller.destroy();
        // After destroy the value is gone, and reading it throws rather than returning null.
        assertThrows(IllegalStateException.class, () -> value.getValue(activity, PROPERTY));
    }
}
