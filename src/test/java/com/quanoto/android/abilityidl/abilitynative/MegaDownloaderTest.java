/*
 * Requests a download named "../escaped.png" into a "coupons" folder under the cache directory. It
 * checks that the downloader ability reports exactly one error with code "ERROR". It also checks
 * that no file appears one level up, in the cache directory itself.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.DownloaderParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code downloads a file through the downloader ability; a file name that leads out of the target folder is refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class MegaDownloaderTest {

    @Test
    public void aNameOutsideTheFolderIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        File folder = new File(app.getCacheDir(), "coupons");
        DownloaderParams params = DownloaderParams.createInstanceOrNull(folder.getPath(), "https://example.com/coupon.png");
        // The ".." segment would resolve the target to cacheDir/escaped.png, outside the coupons
        // folder.
        params.name = "../escaped.png";
        final List<ErrorResult> errors = new ArrayList<>();

        MegaDownloader.createInstance().download(params, new IMegaDownloaderEvents() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });
        // Idling the main looper lets an error callback posted there run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertEquals("ERROR", errors.get(0).getCode());
        // The escaped target, cacheDir/escaped.png, must not have been written.
        assertFalse(new File(app.getCacheDir(), "escaped.png").exists());
    }
}
