package com.taobao.quatavio;

// Needs the manifest entry for DevSearchActivity and the layout activity_search_setting (setting_topbar,
// et, and a Button whose android:onClick is saveSetting).

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search debug screen shows the stored search host and stores the edited one on save. */
@RunWith(RobolectricTestRunner.class)
public class DevSearchActivityTest {

    @Test
    public void showsStoredHostAndSavesTheEditedOne() {
        SharePreferenceHelper.getInstance().saveDebugSearchHost("search.old.example");
        DevSearchActivity activity = Robolectric.buildActivity(DevSearchActivity.class).setup().get();

        EditText et = activity.findViewById(R.id.et);
        assertEquals("search.old.example", et.getText().toString());

        et.setText("search.new.example");
        firstButton(activity.findViewById(android.R.id.content)).performClick();
        assertEquals("search.new.example", SharePreferenceHelper.getInstance().getDebugSearchHost());
    }

    private static Button firstButton(View view) {
        if (view instanceof Button) {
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
