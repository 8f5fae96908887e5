package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.List;

/**
 * The open tool panel with a close button. The show flag picks the tool: 1 filters, 2 stickers,
 * 3 the edit tools (crop, pen, mosaic). The sticker groups are loaded for the page's params
 * (argument "pissaro_taopai_param") when the panel is first made.
 */
public class BottomMultipleBarFragment extends BaseFragment {

    public static final String TAG_ADD_NAME = "BottomMultipleBarFragment";

    private final BottomFilterFragment filterFragment = new BottomFilterFragment();
    private final BottomPasterFragment pasterFragment = new BottomPasterFragment();
    private final BottomEditPanelFragment editPanelFragment = new BottomEditPanelFragment();
    private View.OnClickListener onCloseClickListener;
    private int showFlag = 1;
    private int containerId;

    public BottomFilterFragment getFilterFragment() {
        return filterFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return pasterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return editPanelFragment;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public void setShowFlag(int flag) {
        this.showFlag = flag;
        if (getView() != null && isAdded()) {
            showCurrent();
        }
    }

    private Fragment current() {
        switch (showFlag) {
            case 2:
                return pasterFragment;
            case 3:
                return editPanelFragment;
            default:
                return filterFragment;
        }
    }

    private void showCurrent() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old != filterFragment && old != pasterFragment && old != editPanelFragment) {
                ft.remove(old);
            }
        }
        for (Fragment f : new Fragment[]{filterFragment, pasterFragment, editPanelFragment}) {
            if (!f.isAdded()) {
                ft.add(containerId, f);
            }
            if (f == current()) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout content = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        content.setId(containerId);
        root.addView(content);
        LinearLayout row = PanelViews.row(inflater.getContext(), Color.BLACK);
        PanelViews.button(row, R.string.taopai_image_edit_close, Color.WHITE, v -> {
            if (onCloseClickListener != null) {
                onCloseClickListener.onClick(v);
            }
        });
        root.addView(row);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showCurrent();
        Bundle args = getArguments();
        TaopaiParams params = args == null ? null : (TaopaiParams) args.getSerializable("pissaro_taopai_param");
        if (params != null && params.enableImageSticker) {
            new PasterGroupLoader(getContext(), params).start(null, new PasterGroupLoader.OnPasterLoaderListener() {
                @Override
                public void onLoaderSuccess(List<PasterGroup> pasterGroup) {
                    pasterFragment.setPasterGroups(pasterGroup);
                }

                @Override
                public void onLoaderFail(String errorMessage) {
                }
            });
        }
    }
}
