/*
 * Checks that the XNN demo screen is declared in the manifest, opens with a single LinearLayout as
 * its content, and stays open after its xnnEvent handler is called directly with that content
 * view.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The XNN demo screen is declared in the manifest and opens on its own layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XnnDemoActivityTest {

    @Test
    public void opensOnItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, XnnDemoActivity.class);
        // getActivityInfo throws NameNotFoundException when the screen is not declared, so a
        // missing manifest entry fails here through the throws clause. The null check is only a
        // second guard.
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertNotNull(info);

        XnnDemoActivity screen = Robolectric.buildActivity(XnnDemoActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // This compares exact classes rather than using instanceof, so a subclass of LinearLayout
        // at the root would fail.
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
        // The handler is called with the content view as its argument. The test only requires that
        // it neither throws nor closes the screen.
        screen.xnnEvent(content);
        assertFalse(screen.isFinishing());
    }
}
