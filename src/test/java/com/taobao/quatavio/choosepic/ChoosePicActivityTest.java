package com.taobao.quatavio.choosepic;

// Needs the manifest entry for ChoosePicActivity and the layouts activity_choose_pic
// (custom_top_bar, switch_dir with id_choose_dir, choose_cancel, id_selected_count, choose_finish,
// id_gridView, iv_choose_dir_arrow) and choose_pic_popup_list_dir.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The picture picker: with storage access it lists the pictures and counts the selection. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePicActivityTest {

    @Test
    public void withStorageAccessTheFinishButtonCountsAgainstTheRequestedMaximum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePicActivity.class);
        intent.putExtra(ChoosePicConfig.IS_SUPPORT_MULTIPLE_SELECT, true);
        intent.putExtra(ChoosePicConfig.MULTIPLE_SELECT_MAX_SIZE, 3);

        ChoosePicActivity activity = Robolectric.buildActivity(ChoosePicActivity.class, intent).setup().get();

        TextView count = activity.findViewById(R.id.id_selected_count);
        assertEquals("完成(0/3)", count.getText().toString());
    }

    @Test
    public void withoutStorageAccessNoPictureListIsBuilt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePicActivity.class);

        ActivityController<ChoosePicActivity> controller = Robolectric.buildActivity(ChoosePicActivity.class, intent).setup();

        TextView count = controller.get().findViewById(R.id.id_selected_count);
        // The screen stops before it fills the finish button's count.
        assertTrue(count == null || !count.getText().toString().startsWith("完成("));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
