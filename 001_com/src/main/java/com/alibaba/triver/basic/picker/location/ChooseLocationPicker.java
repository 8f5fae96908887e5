/*
 * Wraps a ChooseLocationView in a bottom-sheet dialog and reports the user's choice as a
 * JSONObject. The constructor builds the dialog and the view once, startChooseLocation shows the
 * dialog, and the view calls back through ViewStatusListener. A confirmed PoiItem or Tip is
 * converted into a fixed set of keys and handed to the result listener before the dialog is
 * dismissed. Closing the view or cancelling the dialog reports onUserCancel instead. Each
 * dismissal posts the view's cleanup to the main thread.
 */
package com.alibaba.triver.basic.picker.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.basic.view.ChooseLocationView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.taobao.quatavio.R;

public class ChooseLocationPicker implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, ChooseLocationView.ViewStatusListener {
    private Dialog dialog;
    private ChooseLocationView locationView;
    private OnChooseLocationResultListener resultListener;

    private Context context;

    @UiThread
    public ChooseLocationPicker(Context context) {
        this.context = context;
        init();
    }

    public void startChooseLocation() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.TbBottomDialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // The window takes 75% of the screen height (a 2000 px screen gives 1500 px),
                    // spans the full width and sits at the bottom.
                    lp.height = (int) (ScreenUtil.getScreenHeight() * 0.75);
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    window.setAttributes(lp);
                    // A transparent background and zero decor padding let the content view draw
                    // its own edges.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
            }
        };
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        locationView = new ChooseLocationView(context);
        locationView.setStatusListener(this);
        dialog.setContentView(locationView);
        dialog.setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (resultListener != null) {
            resultListener.onUserCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (locationView == null) {
            return;
        }
        // Cleanup is posted rather than run inline, so it happens after the dismiss callback
        // returns; an exception from it is printed, not rethrown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    locationView.destory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setResultListener(OnChooseLocationResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void onConfirmButtonClick(Object item) {
        // A null item is ignored and leaves the dialog open.
        if (item == null) {
            return;
        }
        // The result is built and delivered before dismiss, so the posted cleanup in onDismiss
        // only runs after the item has been read.
        if (resultListener != null) {
            resultListener.onResult(getChooseLocationResult(item));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Every key is put in every case; for an item that is neither type, the coordinates stay 0.0
     * and the strings stay null.
     */
    private JSONObject getChooseLocationResult(Object item) {
        JSONObject locationInfo = new JSONObject();
        double latitude = 0.0;
        double longitude = 0.0;
        String name = null;
        String snippet = null;
        String province = null;
        String city = null;
        String poiId = null;
        if (item instanceof PoiItem) {
            PoiItem pi = (PoiItem) item;
            latitude = pi.getLatLonPoint().getLatitude();
            longitude = pi.getLatLonPoint().getLongitude();
            name = pi.getTitle();
            snippet = pi.getSnippet();
            province = pi.getProvinceName();
            city = pi.getCityName();
            poiId = pi.getPoiId();
        }
        // A Tip carries no province or city here, so those two keys stay null for it.
        if (item instanceof Tip) {
            Tip tip = (Tip) item;
            latitude = tip.getPoint().getLatitude();
            longitude = tip.getPoint().getLongitude();
            name = tip.getName();
            snippet = tip.getAddress();
            poiId = tip.getPoiID();
        }

        locationInfo.put("latitude", latitude);
        locationInfo.put("longitude", longitude);
        // The same values are written twice: snippet under "snippet" and "address", and name under
        // "name" and "title".
        locationInfo.put("snippet", snippet);
        locationInfo.put("name", name);
        locationInfo.put("address", snippet);
        locationInfo.put("provinceName", province);
        locationInfo.put("cityName", city);
        locationInfo.put("poiId", poiId);
        locationInfo.put("title", name);
        return locationInfo;

    }

    @Override
    public void onViewClose() {
        if (resultListener != null) {
            resultListener.onUserCancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * onUserCancel can come from either a dialog cancel or a close inside the view; onResult
     * receives the map built by getChooseLocationResult.
     */
    public interface OnChooseLocationResultListener {
        void onResult(JSONObject locationInfo);

        void onUserCancel();
    }

}
