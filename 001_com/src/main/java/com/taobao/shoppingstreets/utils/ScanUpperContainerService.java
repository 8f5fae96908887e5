/*
 * Hosts an optional overlay fragment above the scan screen, chosen by a string key in the hosting
 * activity's launch intent. Callers must first call onUpperView with the activity: it keeps the
 * activity weakly, looks up the fragment through ScanContainerMap and swaps it into the
 * fl_upper_container view. The area-rect, camera-option and result calls are then forwarded to
 * that fragment, and each does nothing or returns false while no fragment was created.
 */
package com.taobao.shoppingstreets.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.shoppingstreets.fragment.IBack;
import com.taobao.shoppingstreets.fragment.IScanTemplateInterface;
import com.taobao.quatavio.fragment.bean.ScanMaskParamBean;
import com.taobao.shoppingstreets.widget.ma.ToolScanTopView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ScanUpperContainerService {
    public final static String SCAN_UPPER_CONTAINER_KEY = "sudck";
    public final static String SCAN_UPPER_CONTAINER_BEAN_KEY = "sudck_bean";

    private IScanTemplateInterface dynamicFragment;

    /**
     * Held weakly so this service does not stop the activity from being garbage collected.
     */
    WeakReference<FragmentActivity> activityWeakReference;

    public ScanUpperContainerService() {
    }

    private void init() {
        if (activityWeakReference == null || activityWeakReference.get() == null)
            return;

        FragmentActivity activity = activityWeakReference.get();
        Intent intent = activity.getIntent();

        if (intent == null) return;

        String key = intent.getStringExtra(SCAN_UPPER_CONTAINER_KEY);

        if (TextUtils.isEmpty(key)) return;

        dynamicFragment = ScanContainerMap.findUpperContainer(key);
        // A template whose onFragment is null leaves dynamicFragment set, so isHasDynamicFragment
        // still reports true and calls are still forwarded to it.
        if (dynamicFragment == null || dynamicFragment.onFragment() == null) return;

        ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.fl_upper_container);
        if (viewGroup != null) {
            // Removes any views left in the container; the replace below only removes fragments
            // the manager added there.
            viewGroup.removeAllViewsInLayout();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(
                    R.id.fl_upper_container, dynamicFragment.onFragment());
            // Allows the commit even after the activity's state was saved, at the cost of the
            // change possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    public static boolean isUpperDynamicContainer(Activity activity) {
        if (activity == null || activity.getIntent() == null) return false;

        String type = activity.getIntent().getStringExtra(ScanUpperContainerService.SCAN_UPPER_CONTAINER_KEY);
        Serializable serializable = activity.getIntent().getSerializableExtra(ScanUpperContainerService.SCAN_UPPER_CONTAINER_BEAN_KEY);

        // Both extras are required: a non-empty key and a ScanMaskParamBean under the bean key; a
        // key alone gives false.
        if (!TextUtils.isEmpty(type) && serializable != null && serializable instanceof ScanMaskParamBean)
            return true;


        return false;
    }

    public void getIdentifyAreaRect(IBack<Rect> back) {
        if (dynamicFragment != null)
            dynamicFragment.onDistinguishAreaRect(back);
    }

    public boolean isHasDynamicFragment() {
        if (dynamicFragment != null) return true;

        return false;
    }

    public void onCameraOptionImpl(ToolScanTopView.TopViewCallback topViewCallback) {
        if (dynamicFragment != null)
            dynamicFragment.onCameraOptionImpl(topViewCallback);
    }

    public boolean onResult(ScanResultInfo scanResultInfo) {
        if (dynamicFragment != null)
            return dynamicFragment.onResult(scanResultInfo);

        return false;
    }

    public void onUpperView(FragmentActivity fragmentActivity) {
        activityWeakReference = new WeakReference<>(fragmentActivity);

        init();
    }


}
