// Needs: manifest entry com.taobao.sophix.aidl.DownloadService (handoff/manifest-h43.xml).
package com.taobao.sophix.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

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
        // buildService(...).create() runs only onCreate, and onBind is called directly rather than
        // through bindService, so the test gets the very binder object the service hands out.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));
        // The cast works only because onBind returns an object that itself implements
        // IDownloadService, so loadPatch below is a direct in-process call, not a transaction.
        IDownloadService download = (IDownloadService) binder;

        final List<int[]> calls = new ArrayList<>();
        // A plain callback whose asBinder returns null can only be called directly, so this test
        // covers the in-process path alone.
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
        // The file is named under the cache directory but never created, so loadPatch is given a
        // path where nothing exists.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-patch.jar");
        download.loadPatch(missing.getPath(), callback);

        // The count is checked right after loadPatch returns, with no looper idled, so the service
        // must call onLoad exactly once before loadPatch returns.
        assertEquals(1, calls.size());
        assertEquals(SophixManagerImpl.CODE_NO_PATCH, calls.get(0)[1]);
        // This catches the case where CODE_NO_PATCH itself equals 1, which the previous assertion
        // would let through.
        assertNotEquals(1, calls.get(0)[1]);
    }

    @Test
    public void aCallbackBuiltOnTheStubHearsTheLoadThroughItsBinder() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));

        final List<int[]> calls = new ArrayList<>();
        // Here asBinder returns the stub itself, so the callback is a real Binder that can be
        // written into a Parcel and reached through transact.
        IPatchStatusCallback.IPatchStatusCallbackStub callback = new IPatchStatusCallback.IPatchStatusCallbackStub() {
            @Override
            public void onLoad(int mode, int code, String info, int version) {
                calls.add(new int[]{mode, code});
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-patch.jar");
        // the client sends its callback's binder, as it does to a service of another process
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The fields go in loadPatch's parameter order, after the service's interface token: the
        // path first, then the callback's binder.
        data.writeInterfaceToken("com.taobao.sophix.aidl.IDownloadService");
        data.writeString(missing.getPath());
        data.writeStrongBinder(callback.asBinder());
        // The service reads the binder from the parcel and reaches the callback through it, which
        // adds the first entry to calls.
        binder.transact(2, data, reply, 0);
        // a service of another process reaches the callback through its binder
        Parcel status = Parcel.obtain();
        Parcel statusReply = Parcel.obtain();
        status.writeInterfaceToken("com.taobao.sophix.aidl.IPatchStatusCallback");
        // These fields follow onLoad's parameter order: mode 1, code CODE_NO_PATCH, info "no
        // patch", version 0.
        status.writeInt(1);
        status.writeInt(SophixManagerImpl.CODE_NO_PATCH);
        status.writeString("no patch");
        status.writeInt(0);
        // The stub's own onTransact reads these fields back and calls onLoad, which adds the
        // second entry.
        callback.asBinder().transact(1, status, statusReply, 0);

        assertEquals(2, calls.size());
        assertEquals(SophixManagerImpl.CODE_NO_PATCH, calls.get(0)[1]);
        assertEquals(SophixManagerImpl.CODE_NO_PATCH, calls.get(1)[1]);
    }
}
