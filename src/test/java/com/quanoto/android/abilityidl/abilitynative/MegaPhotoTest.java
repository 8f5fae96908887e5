/*
 * Runs init, calls saveToAlbum with params from createInstanceOrNull and records each error. The
 * assertions follow the call at once, so the error is expected before saveToAlbum returns.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code saves pictures to the album through the photo ability; with no pictures given the caller hears USER_CANCELED. */
@RunWith(RobolectricTestRunner.class)
public class MegaPhotoTest {

    @Test
    public void savingNoPicturesIsACancel() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        // Only onError is overridden; the params carry no pictures because nothing is set on them.
        MegaPhoto.createInstance().saveToAlbum(PhotoSaveToAlbumParams.createInstanceOrNull(), new IMegaPhotoSaveToAlbumFinishEvents() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(1, errors.size());
        // Exactly one error is expected, coded USER_CANCELED rather than as a parameter error.
        assertEquals("USER_CANCELED", errors.get(0).getCode());
    }
}
