/*
 * Page shown inside the action-sheet popup. It rebuilds ActionSheetShowParams from its arguments,
 * shows the title and cancel text, and renders one ActionSheetItemView per item. More than ten
 * items go into a RecyclerView, and fewer into a plain LinearLayout. Item rows close the popup
 * with a confirm result and the cancel button closes it with ON_CANCEL; both pass this fragment as
 * the close callback. The remaining overrides forward lifecycle and visibility changes to the
 * fragment tracking helper.
 */
package com.quanoto.android.megability_actionsheet_kit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.ActionSheetItemParams;
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the IMegaAbilityCallback for every close call made by the fragment or its rows.
 */
public class MegaActionSheetFragment extends Fragment implements IMegaAbilityCallback {
    private RecyclerView recyclerView;
    private LinearLayout llItemContanier;
    private TextView tvTitle;
    private TextView btnCancel;
    /**
     * Copy of the sheet's items, indexed by position both by the rows and by the adapter.
     */
    private List<ActionSheetItemParams> itemData = new ArrayList<>();
    private ActionSheetShowParams sheetParams;
    /**
     * Id of the popup hosting this fragment; every close call uses it.
     */
    private String popId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and must hold a fastjson JSONObject under "sheetParams"; a
        // missing bundle or value throws NullPointerException. popId is null if that key is
        // absent.
        Bundle mArguments = getArguments();
        JSONObject data = (JSONObject) mArguments.getSerializable("sheetParams");
        sheetParams = ActionSheetShowParams.deserialize(data.getInnerMap());
        popId = mArguments.getString("popId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_mega_action_sheet, container, false);

        // Requires a non-null itemList, whose items are appended to itemData.
        itemData.addAll(sheetParams.itemList);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        llItemContanier = rootView.findViewById(R.id.ll_item_contanier);
        refreshTextViewByContent(tvTitle, sheetParams.title);
        refreshTextViewByContent(btnCancel, sheetParams.cancelText);
        // Closes with ACTION set to ON_CANCEL and no RESULT, which ActionSheetAbility turns into
        // onCancel.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StdPopCloseParams stdPopCloseParams =
                        StdPopCloseParams.createInstanceOrNull(popId);
                Map resultMap = new HashMap<String, Object>();
                resultMap.put("ACTION", "ON_CANCEL");
                stdPopCloseParams.result = resultMap;
                MegaStdPop.createInstance().close(stdPopCloseParams, MegaActionSheetFragment.this);
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        // Eleven or more items use the recycling list, and ten or fewer are added directly; for
        // example, 10 items go to the LinearLayout.
        if (itemData.size() > 10) {
            renderItemOnRecyclerView();
        } else {
            renderItemOnLinerLayout();
        }
        return rootView;
    }

    private void renderItemOnRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setVisibility(View.VISIBLE);
        llItemContanier.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are created without data and bound per position, so a recycled row gets the new
        // position and item each time it is reused.
        recyclerView.setAdapter(new RecyclerView.Adapter<ActionSheetItemHolder>() {
            @NonNull
            @Override
            public ActionSheetItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ActionSheetItemHolder(new ActionSheetItemView(getActivity(), popId, MegaActionSheetFragment.this));
            }

            @Override
            public void onBindViewHolder(@NonNull ActionSheetItemHolder holder, int position) {
                ActionSheetItemParams data = itemData.get(position);
                holder.itemView.notifyChangeData(position, data);
            }

            @Override
            public int getItemCount() {
                return itemData.size();
            }
        });
    }

    private void renderItemOnLinerLayout() {
        recyclerView.setVisibility(View.GONE);
        llItemContanier.setVisibility(View.VISIBLE);
        // Each row is built and bound in one step, and its position matches its index in itemData.
        for (int position = 0; position < itemData.size(); position++) {
            llItemContanier.addView(
                    new ActionSheetItemView(getActivity(), popId, MegaActionSheetFragment.this)
                            .notifyChangeData(position, itemData.get(position)));
        }
    }


    /**
     * Hides the view when the text is null or empty, so no blank title or button takes up space.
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

    /**
     * Falls back to the interface's default error handling for failed close calls.
     */
    @Override
    public void onError(ErrorResult errorResult) {
        IMegaAbilityCallback.super.onError(errorResult);
    }

    /**
     * This and the following overrides call the framework first, then report the same event to the
     * fragment tracking helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
