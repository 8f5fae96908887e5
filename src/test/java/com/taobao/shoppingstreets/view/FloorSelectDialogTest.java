/*
 * Opens a FloorSelectDialog over a plain activity with three floor names, sets a title, shows the
 * dialog, and checks that the tvTitle view holds that text and is visible.
 */
package com.taobao.shoppingstreets.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The floor picker shows the title that its caller gives it above the floors. */
@RunWith(RobolectricTestRunner.class)
public class FloorSelectDialogTest {

    @Test
    public void aTitleThatIsSetIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloorSelectDialog dialog = new FloorSelectDialog(activity);
        // The picker gets its three entries before the title is set.
        dialog.setPicker(new ArrayList<>(Arrays.asList("全部", "B1", "B2")));

        // The title is set after the floors and before show, and the checks read the view only
        // after show.
        dialog.setTitle("选择楼层");
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        assertEquals("选择楼层", title.getText().toString());
        // Visibility is checked as well, because the text alone would also pass on a hidden title.
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
