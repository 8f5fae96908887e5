package com.alibaba.android.halo.base.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin;
import com.alibaba.android.halo.base.plugin.HaloMonitorAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Halo page's time from its start (status 0) to a later state goes to the host's monitor with
 * the page's tracking args: "biz" for the pages the host names, "platform" otherwise, and -1 when
 * no start was recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerfTimeProviderTest {

    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context));
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) {
            model.setBizCode("mj.order");
        }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "halo_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    static class Recorder implements HaloMonitorAdapter {
        final List<String> points = new ArrayList<>();

        @Override public void commitSuccess(String module, String monitorPoint) { }

        @Override public void commitSuccess(String module, String monitorPoint, String arg) {
            if ("performance".equals(monitorPoint) && arg.contains("page-performance")) {
                points.add(arg);
            }
        }

        @Override public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) { }

        @Override public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) { }
    }

    @After
    public void tearDown() {
        HaloEnginePlugin.INSTANCE.setMonitorAdapter(null);
        PerfTimeProvider.setBizPages(Collections.<String>emptyList());
        AlarmMonitor.setTrackModel(null);
    }

    @Test
    public void pageTimeIsReportedWithThePageArgs() {
        Recorder recorder = new Recorder();
        HaloEnginePlugin.INSTANCE.setMonitorAdapter(recorder);
        new Page(RuntimeEnvironment.getApplication());
        PerfTimeProvider.setBizPages(Collections.singletonList("order"));

        PerfTimeProvider.updatePageStatus("mj_order_confirm", 0, 1000L);
        PerfTimeProvider.updatePageStatus("mj_order_confirm", 2, 1350L);
        PerfTimeProvider.updatePageStatus("mj_cart_never_started", 2, 900L);

        assertEquals(2, recorder.points.size());
        JSONObject first = JSON.parseObject(recorder.points.get(0));
        assertEquals(350L, first.getLongValue("duration"));
        assertEquals("mj_order_confirm|biz", first.getString("type"));
        assertEquals("2", first.getString("status"));
        assertEquals("mj.order", first.getString("bizcode"));
        JSONObject second = JSON.parseObject(recorder.points.get(1));
        assertEquals(-1L, second.getLongValue("duration"));
        assertEquals("mj_cart_never_started|platform", second.getString("type"));
    }
}
