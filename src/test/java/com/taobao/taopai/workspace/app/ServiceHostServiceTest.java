package com.taobao.taopai.workspace.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;

import com.taobao.taopai.workspace.impl.AssetManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video module's service host: binding with the publish action gives the publish manager,
 * with the asset action the asset manager, and with no or another action nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceHostServiceTest {

    @Test
    public void bindActionsPickTheManager() {
        ServiceHostService service = Robolectric.buildService(ServiceHostService.class).create().get();

        IBinder publish = service.onBind(new Intent(ServiceHostService.ACTION_BIND_PUBLISH_MANAGER));
        IBinder assets = service.onBind(new Intent(ServiceHostService.ACTION_BIND_ASSET_MANAGER));

        assertEquals("com.taobao.taopai.publish.PublishManagerService", publish.getClass().getName());
        assertEquals(AssetManagerService.class, assets.getClass());
        assertNull(service.onBind(new Intent()));
        assertNull(service.onBind(new Intent("com.taobao.taopai.OTHER")));
    }
}
