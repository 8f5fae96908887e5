/*
 * Wheel picker for choosing one reason string, shown inside the content container of
 * BasePickerView. The constructor inflates the picker layout into that container before initView
 * looks up the wheel and the buttons, so that order must stay. setList copies the strings into
 * reasons, and the wheel's adapter reads that list directly. On confirm, the wheel's current index
 * picks the string that is passed to SelectReasonListener.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.ui.view.pickerview.adapter.WheelAdapter;
import com.taobao.shoppingstreets.ui.view.pickerview.lib.WheelView;
import com.taobao.shoppingstreets.ui.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class ReasonPickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Copy of the caller's list that both the adapter and onClick read, so the wheel index and
     * this list refer to the same entries.
     */
    private final List<String> reasons = new ArrayList<>();
    private WheelView wheelView;
    private SelectReasonListener selectReasonListener;

    public interface SelectReasonListener {
        void onSelectReason(String reason);
    }

    public ReasonPickerView(Context context, SelectReasonListener listener) {
        super(context);
        this.selectReasonListener = listener;
        LayoutInflater.from(context).inflate(R.layout.view_reason_picker, contentContainer);
        initView();
    }

    public void setList(List<String> list) {
        reasons.clear();
        reasons.addAll(list);
        // An empty list installs no adapter, so the wheel keeps whatever adapter it had before.
        if (reasons.size() > 0) {
            wheelView.setAdapter(new WheelAdapter<String>() {
                @Override
                public int getItemsCount() {
                    return reasons.size();
                }

                @Override
                public String getItem(int index) {
                    return reasons.get(index);
                }

                @Override
                public int indexOf(String o) {
                    return reasons.indexOf(o);
                }
            });
        }
    }

    private void initView() {
        wheelView = (WheelView) contentContainer.findViewById(R.id.reason_picker);
        wheelView.setCyclic(false);
        setCancelable(true);

        View cancel = contentContainer.findViewById(R.id.btn_cancel);
        View confirm = contentContainer.findViewById(R.id.btn_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // dismiss() runs before the callback, and nothing is reported when reasons is empty or
            // no listener was given.
            dismiss();
            if (reasons.size() > 0 && selectReasonListener != null) {
                selectReasonListener.onSelectReason(reasons.get(wheelView.getCurrentItem()));
            }
        }
    }
}
