/*
 * Types a live link into the route-mapping debug screen, presses its convert button and checks the
 * result text it shows.
 */
package com.quanoto.android.runtime.debugfuntool;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route-mapping debug screen converts a typed URL under its sample rules and shows the result. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapperTestActivityTest {

    @Test
    public void aLiveLinkIsShownAsTheAudiencePage() {
        RouteMapperTestActivity activity = Robolectric.buildActivity(RouteMapperTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_env_params))
                .setText("miaojie://live?id=9");

        TextView convert = activity.findViewById(R.id.btn_env_params);
        // Checking the label confirms that the click goes to the convert button.
        assertEquals("转换", convert.getText().toString());
        convert.performClick();

        String shown = ((TextView) activity.findViewById(R.id.tv_env_params)).getText().toString();
        assertEquals("转换后结果: miaojie://live/audience?id=9", shown);
    }
}
