/*
 * Shows the same alert as MegaAlertActivity, but hosted as a fragment. onCreate reads the params,
 * a JSON object, and the pop id from the arguments; onCreateView then inflates the shared layout,
 * fills the views and wires buttons that close the pop with an ACTION result. onCreateView reads
 * alertParams, so it relies on onCreate having run first, which the fragment lifecycle guarantees.
 * The arguments must hold a deserializable alertParams, since nothing here handles a null. The
 * other lifecycle overrides call super and then forward to the fragment tracking helper.
 */
package com.quanoto.android.megability_alert_kit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Alert 弹窗页面
 */
public class MegaAlertFragment extends Fragment implements IMegaAbilityCallback {
    /**
     * Alert
     */
    private TextView tvTitle;
    /**
     * Filled in onCreateView from the inflated layout.
     */
    private TextView tvText;
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView btnOther;

    /**
     * 入参
     */
    private AlertParams alertParams;
    /**
     * Set in onCreate from the arguments and used by every close request.
     */
    private String popId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.activity_mega_alert, container, false);
        tvTitle = viewGroup.findViewById(R.id.tv_title);
        tvText = viewGroup.findViewById(R.id.tv_text);
        btnCancel = viewGroup.findViewById(R.id.btn_cancel);
        btnConfirm = viewGroup.findViewById(R.id.btn_confirm);
        btnOther = viewGroup.findViewById(R.id.btn_other);
        // A null alertParams throws NullPointerException here, since onCreate does not check it.
        refreshTextViewByContent(tvTitle, alertParams.title);
        refreshTextViewByContent(tvText, alertParams.content);
        refreshTextViewByContent(btnCancel, alertParams.cancelButtonText);
        refreshTextViewByContent(btnConfirm, alertParams.confirmButtonText);
        refreshTextViewByContent(btnOther, alertParams.otherButtonText);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same close request as in the activity: the pop id plus an ACTION of ON_CANCEL.
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_CANCEL);
                popCloseParams.result = result;
                // The fragment is the close callback, so close errors go to onError below.
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_CONFIRM);
                popCloseParams.result = result;
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StdPopCloseParams popCloseParams = StdPopCloseParams.createInstanceOrNull(popId);
                Map<String, Object> result = new HashMap<>();
                result.put(AlertAbility.ACTION, AlertAbility.ON_OTHER);
                popCloseParams.result = result;
                MegaStdPop.createInstance().close(popCloseParams, MegaAlertFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Unlike the activity, which expects a HashMap, the argument must be a fastjson
        // JSONObject; getInnerMap hands its backing map to deserialize.
        JSONObject serializable = (JSONObject)extras.getSerializable("alertParams");
        alertParams = AlertParams.deserialize(serializable.getInnerMap());
        popId = extras.getString("popId");
    }

    /**
     * Same hiding rule as the activity: a null or empty text hides the view.
     */
    private void refreshTextViewByContent(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    @Override
    public void onError(ErrorResult errorResult) {
        // Close errors fall back to the interface's default handling.
        IMegaAbilityCallback.super.onError(errorResult);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracking hook runs after the matching super call.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
