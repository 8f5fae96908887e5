package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.WhiteToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share demo screen opens under its white tool bar titled with the sample mall, and a share button can be tapped. */
@RunWith(RobolectricTestRunner.class)
public class ShareDemoActivityTest {

    @Test
    public void opensWithItsToolBar() {
        ShareDemoActivity activity = Robolectric.buildActivity(ShareDemoActivity.class).setup().get();
        WhiteToolBar bar = activity.findViewById(R.id.toolbar);
        assertEquals("示例商场", bar.title.getText().toString());
        activity.findViewById(R.id.btn1).performClick();
    }
}
