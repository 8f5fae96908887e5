// Needs: manifest entry PicSearchActivity; layout activity_pic_search (iv_bg).
package com.quanoto.android.miaojie_compat.picsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.quanoto.android.miaojie_compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image-search page shows the handed-over photo (a taken photo stretched) under its template. */
@RunWith(RobolectricTestRunner.class)
public class PicSearchActivityTest {

    @Test
    public void showsTheHandedOverPhotoStretched() {
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        DataHolder.getInstance().setData(PicSearchActivity.BITMAP_KEY, photo);
        DataHolder.getInstance().setData(PicSearchActivity.IS_TAKE_PIC_KEY, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicSearchActivity.class);
        intent.setData(Uri.parse("https://m.example/pic?_mus_tpl=" + Uri.encode("https://m.example/tpl.js")));

        PicSearchActivity activity = Robolectric.buildActivity(PicSearchActivity.class, intent).setup().get();

        ImageView preview = activity.findViewById(R.id.iv_bg);
        assertEquals(ImageView.ScaleType.FIT_XY, preview.getScaleType());
        assertSame(photo, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // the photo fills the page under the result layer
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), preview.getHeight());
        assertTrue(preview.isShown() && preview.getHeight() > 0);
        // The photo is handed over once: a recreated page finds none.
        assertNull(DataHolder.getInstance().getData(PicSearchActivity.BITMAP_KEY));
    }
}
