package com.taobao.shoppingstreets.view;

// Needs the declare-styleable LcdNumberView (charMargin, numbers, showSymbol) and the layout
// activity_indoor_map, which holds one as tv_park_spot_num.

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

    @Test
    public void aRightAlignedNumberWiderThanTheGridDraws() {
        LcdNumberView view = new LcdNumberView(RuntimeEnvironment.getApplication());
        view.setNumberText(20480, LcdNumberView.AlignmentType.ALIGN_RIGHT, false);
        view.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 80, 40);

        view.draw(new Canvas(Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888)));
    }
}
