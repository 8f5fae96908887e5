package com.taobao.quatavio;

// Needs the manifest entry for CartSettingActivity and the layout activity_cart_setting (setting_topbar,
// rg with rb_h5/rb_astore/rb_orange, cb_cut_data, and a Button whose android:onClick is saveSetting).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart debug screen shows the stored cart mode and stores the one picked only when saved. */
@RunWith(RobolectricTestRunner.class)
public class CartSettingActivityTest {

    @Test
    public void showsStoredModeAndSavesThePickedOne() {
        SharePreferenceHelper.getInstance().saveDebugCartMode(CartSettingActivity.CART_ASTORE);
        CartSettingActivity activity = Robolectric.buildActivity(CartSettingActivity.class).setup().get();

        assertTrue(((RadioButton) activity.findViewById(R.id.rb_astore)).isChecked());

        activity.findViewById(R.id.rb_h5).performClick();
        assertTrue(CartSettingActivity.isAstoreCart());

        firstButton(activity.findViewById(android.R.id.content)).performClick();
        assertEquals(CartSettingActivity.CART_H5, SharePreferenceHelper.getInstance().getDebugCartMode());
        assertTrue(CartSettingActivity.isH5Cart());
    }

    private static Button firstButton(View view) {
        if (view instanceof Button && !(view instanceof android.widget.CompoundButton)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
