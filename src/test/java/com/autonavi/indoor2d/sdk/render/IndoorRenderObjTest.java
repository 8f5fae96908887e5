/*
 * Builds a render object from a three-point model line with a label center, using a stylesheet
 * whose legend file does not exist. It then checks where the label lands after
 * generatePathWithXmetersPerDeg6 scales the geometry.
 */
package com.autonavi.indoor2d.sdk.render;

import static org.junit.Assert.assertEquals;

import com.autonavi.indoor2d.sdk.model.IndoorModelLine;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndoorRenderObjTest {

    @Test
    public void modelLineLabelSitsAtItsScaledLabelCenter() {
        IndoorModelLine line = new IndoorModelLine();
        line.mGeometryList.add(new ArrayList<Point2dFloat>(Arrays.asList(
                new Point2dFloat(0f, 0f), new Point2dFloat(10f, 0f), new Point2dFloat(10f, 10f))));
        // The label center (10, 2) is the point whose scaled position is checked.
        line.mLableCenter = new Point2dFloat(10f, 2f);
        IndoorRenderObj obj = new IndoorRenderObj(line,
                new IndoorStylesheet(RuntimeEnvironment.getApplication(), "no-such-legend.txt"));

        // x is scaled by the first factor and y by the second: 10 × 2 = 20 and 2 × 3 = 6.
        obj.generatePathWithXmetersPerDeg6(2f, 3f);

        assertEquals(20f, obj.getCenterPointInCanvas()[0], 0.001f);
        assertEquals(6f, obj.getCenterPointInCanvas()[1], 0.001f);
    }
}
