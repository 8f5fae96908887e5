/*
 * The value is attached to a view-less fragment added with commitNow. Reading before any set
 * throws, reading after a set returns the value, and removing the fragment (which destroys it)
 * makes reads throw again.
 */
package com.alibaba.arch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

/** The fragment's value is readable while the fragment lives and is dropped when it is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoClearedValueTest {

    /**
     * A hand-built Kotlin property reference for "binding", passed to the delegate's getValue and
     * setValue from Java.
     */
    private static final KProperty<?> PROPERTY =
            new MutablePropertyReference1Impl(Fragment.class, "binding", "getBinding()Ljava/lang/Object;", 0);

    @Test
    public void valueIsClearedWhenTheFragmentIsDestroyed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment right away, before the value is bound to it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        AutoClearedValue<String> value = new AutoClearedValue<>(fragment);
        // A value that was never set fails with the same exception as a cleared one.
        assertThrows(IllegalStateException.class, () -> value.getValue(fragment, PROPERTY));
        value.setValue(fragment, PROPERTY, "held");
        assertEquals("held", value.getValue(fragment, PROPERTY));

        // Removing a fragment with commitNow and no back stack destroys it right away.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertThrows(IllegalStateException.class, () -> value.getValue(fragment, PROPERTY));
    }
}
