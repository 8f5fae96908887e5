/*
 * Builds a FrameLayout chain of screen, holder, layout and button, then checks that a
 * ClickFallbackListener made for layout and the name "buy" hands that name to the ClickDelegate
 * stored as holder's tag when the button's click arrives.
 */
package org.chromium.base.dynamiclayoutinflator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A named click goes to the click delegate that a parent of the layout carries as its tag. */
@RunWith(RobolectricTestRunner.class)
public class ClickFallbackListenerTest {

    @Test
    public void theDelegateOnAParentHandlesTheNamedClick() {
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout holder = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        screen.addView(holder);
        holder.addView(layout);
        layout.addView(button);
        List<String> handled = new ArrayList<>();
        // The delegate is the tag of layout's parent, not of layout itself; screen carries no tag.
        holder.setTag((ClickDelegate) (view, clickName) -> handled.add(clickName));

        new ClickFallbackListener(layout, "buy").onClick(button);

        assertEquals("[buy]", handled.toString());
    }
}
