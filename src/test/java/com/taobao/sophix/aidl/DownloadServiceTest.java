// Needs: manifest entry com.taobao.sophix.aidl.DownloadService (handoff/manifest-h43.xml).
package com.taobao.sophix.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.os.IBinder;

import com.taobao.sophix.SophixManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The patch-load service answers every load through the caller's callback, never as loaded (1). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void aPatchThatIsNotThereIsReportedToTheCallback() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));
        IDownloadService download = (IDownloadService) binder;

        final List<int[]> calls = new ArrayList<>();
        IPatchStatusCallback callback = new IPatchStatusCallback() {
            @Override
            public void onLoad(int mode, int code, String info, int version) {
                calls.add(new int[]{mode, code});
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-patch.jar");
        download.loadPatch(missing.getPath(), callback);

        assertEquals(1, calls.size());
        assertEquals(SophixManagerImpl.CODE_NO_PATCH, calls.get(0)[1]);
        assertNotEquals(1, calls.get(0)[1]);
    }
}
