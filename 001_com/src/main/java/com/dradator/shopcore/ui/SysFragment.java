package com.dradator.shopcore.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.utils.AppInfoUtil;
import com.dradator.shopcore.utils.DeviceKit;

/** The "系统" page of the debug dialog: the app's and the device's facts, one a line. */
public class SysFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        text.setText(describe());
        scroll.addView(text);
        return scroll;
    }

    /** The lines the page shows. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("应用版本: ").append(AppInfoUtil.getVersionName(requireContext())).append('\n');
        sb.append("商户ID: ").append(AppConfig.getCurrentMchId()).append('\n');
        sb.append("设备ID: ").append(DeviceKit.getDeviceId(requireContext())).append('\n');
        sb.append("机型: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("系统版本: Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        return sb.toString();
    }
}
