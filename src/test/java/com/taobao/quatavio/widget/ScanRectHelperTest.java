package com.taobao.quatavio.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan screens' focus rectangle covers the identify area inside the camera frame. */
@RunWith(RobolectricTestRunner.class)
public class ScanRectHelperTest {

    @Test
    public void focusRectKeepsTheAreaWhereItIs() {
        Rect area = new Rect(100, 200, 400, 500);

        Rect focus = ScanRectHelper.getFocusAreaRectByIdentifyArea(area, 1280, 720);

        assertEquals(new Rect(100, 200, 400, 500), focus);
    }
}
