/*
 * Checks the two outcomes of KakaLibProductResultActivity for its product extra. Given a
 * TBBarcodeResult under KEY_OF_PRODUCT, setup leaves a Product4TaobaoDialogFragment registered
 * with that same key as its tag. Given no extra, the activity is already finishing when setup
 * returns. The product carries only a title and an offline price.
 */
package com.cyrarex.kakalib;

// Needs the manifest entry of /work/handoff/manifest-h44.xml (KakaLibProductResultActivity) and
// res/layout/kakalib_product_result_activity.xml (containerOfProductMsg, kakalib_button_nav_left,
// buttonDownloadHuoyan).

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product found by its barcode is shown on the product page; without one the page closes. */
@RunWith(RobolectricTestRunner.class)
public class KakaLibProductResultActivityTest {

    @Test
    public void showsTheProductItWasGiven() {
        TBBarcodeResult product = new TBBarcodeResult();
        product.setTitle("矿泉水 550ml");
        product.setOffLinePrice("2.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibProductResultActivity.class);
        // TBBarcodeResult goes in as an intent extra, so it must be Parcelable or Serializable for
        // this putExtra call to compile.
        intent.putExtra(KakaLibProductResultActivity.KEY_OF_PRODUCT, product);
        KakaLibProductResultActivity activity = Robolectric.buildActivity(KakaLibProductResultActivity.class, intent).setup().get();
        // The fragment tag reuses the KEY_OF_PRODUCT constant, the same one used as the extra key.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(KakaLibProductResultActivity.KEY_OF_PRODUCT));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(KakaLibProductResultActivity.KEY_OF_PRODUCT)
                instanceof Product4TaobaoDialogFragment);
    }

    @Test
    public void closesWithoutAProduct() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibProductResultActivity.class);
        // With no product extra, finish() has already run during setup, so isFinishing is true.
        KakaLibProductResultActivity activity = Robolectric.buildActivity(KakaLibProductResultActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
