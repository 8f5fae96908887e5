package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.widget.PopupWindow;

import com.quanoto.android.startup.Welcome;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.service.FirstScreenDownloadService;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The indoor screens are switched off by the remote "INDOOR_OFFLINE" config (on unless set to
 * "0"), so the screen closes at once; opened without a mall's map it also says the map failed to load.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorParkActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        System.clearProperty("orange.INDOOR_OFFLINE");
    }

    @Test
    public void closesWhileIndoorIsOffline() {
        assertTrue(Robolectric.buildActivity(IndoorParkActivity.class).create().get().isFinishing());
        assertEquals("地图加载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With INDOOR_OFFLINE given as 0, once the user has agreed on the launcher, the find-my-car screen
     * hands a stored parking record of its mall to this page, which stays open; 重新停车 and 去找车 each
     * go to locate the user indoors, which with Bluetooth off offers to turn it on and with it on
     * locates through the location SDK that the start set up.
     */
    @Test
    public void withTheIndoorSwitchOffReparkAndFindCarGoToLocateTheUser() throws Exception {
        System.setProperty("orange.INDOOR_OFFLINE", "0");
        // A first start: the user agrees to the privacy terms on the launcher.
        Robolectric.buildActivity(Welcome.class).setup();
        RealTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.queryParkLocus_3.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                + "\"data\":[{\"mallId\":42,\"poiId\":\"B0FFG\",\"positionFloor\":1,\"floorName\":\"B1\",\"location\":\"B1 A区 032\"}]}}").getBytes("UTF-8"));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // The screens' base binds the app's first-screen service: let that service answer.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkActivity.class)
                .putExtra("INDOOR_GAODE_MALL_ID", "B0FFG").putExtra("INDOOR_ALI_MALL_ID", 42L);
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(park).getNextStartedActivity();
        }
        assertNotNull(next);
        IndoorParkActivity parking = Robolectric.buildActivity(IndoorParkActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(parking.isFinishing());
        // 反馈 waits for the map, which has not loaded here.
        assertNull(RealTouch.shown(parking.getWindow().getDecorView(), "反馈"));

        // On a phone with Bluetooth LE, switched off: the prompt to turn it on, which closes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        for (int id : new int[]{R.id.indoor_repark, R.id.indoor_find_car}) {
            RealTouch.tap(parking.findViewById(id));
            PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(prompt.isShowing());
            assertNotNull(RealTouch.shown(prompt.getContentView(), "去设置打开蓝牙"));
            RealTouch.tap(RealTouch.shown(prompt.getContentView(), "关闭"));
            assertFalse(prompt.isShowing());
        }

        // With Bluetooth on, they locate the user indoors: 重新停车 finds no indoor fix here, so no
        // parking space near the user; 去找车 then waits for the fix to route to the car.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowToast.reset();
        RealTouch.tap(parking.findViewById(R.id.indoor_repark));
        assertEquals("该商场暂无停车场", ShadowToast.getTextOfLatestToast());
        RealTouch.tap(parking.findViewById(R.id.indoor_find_car));
        Dialog locating = ShadowDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        assertNotNull(RealTouch.shown(locating.getWindow().getDecorView(), "正在定位中"));
    }
}
