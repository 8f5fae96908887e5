package com.taobao.shoppingstreets.view;

// Needs the declare-styleable LcdNumberView (charMargin, numbers, showSymbol) and the layout
// activity_indoor_map, which holds one as tv_park_spot_num.

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parking-spot counter inflates from the indoor map layout with its attributes read. */
@RunWith(RobolectricTestRunner.class)
public class LcdNumberViewTest {

    @Test
    public void inflatesFromTheIndoorMapLayout() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_indoor_map, null);

        assertTrue(root.findViewById(R.id.tv_park_spot_num) instanceof LcdNumberView);
    }
}
