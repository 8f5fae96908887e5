/*
 * Presents a non-cyclic wheel of reason strings inside the picker's content container, and reports
 * the chosen one through SelectReasonListener when the confirm button is tapped. The constructor
 * inflates the layout and wires the wheel and both buttons, so setList can only be called after
 * construction. setList copies the strings into the list that both the wheel adapter and onClick
 * read. Cancel only dismisses the picker.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ui.view.pickerview.adapter.WheelAdapter;
import com.taobao.shoppingstreets.ui.view.pickerview.lib.WheelView;
import com.taobao.shoppingstreets.ui.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class ReasonPickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Receives the reason string at the wheel's current position when confirm is tapped.
     */
    public interface SelectReasonListener{
        void onSelectReason(String reason);
    }

    private WheelView wheelView;

    private final List<String> reasons = new ArrayList<>();

    private SelectReasonListener selectReasonListener;

    /**
     * Copies the given strings rather than keeping the caller's list. The adapter reads this
     * shared list live, so an empty list leaves any earlier adapter reporting zero items.
     */
    public void setList(List<String> list){
        this.reasons.clear();
        this.reasons.addAll(list);
        if(this.reasons.size() > 0){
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
                public int indexOf(String item) {
                    return reasons.indexOf(item);
                }
            });
        }
    }

    public ReasonPickerView(Context context, SelectReasonListener selectReasonListener) {
        super(context);
        this.selectReasonListener = selectReasonListener;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflation must come before initView, which looks up the wheel and buttons inside
        // contentContainer.
        layoutInflater.inflate(R.layout.view_reason_picker, contentContainer);
        initView();
    }

    private void initView() {
        wheelView = (WheelView) contentContainer.findViewById(R.id.reason_picker);
        wheelView.setCyclic(false);

        setCancelable(true);
        final View btnCancel = contentContainer.findViewById(R.id.btn_cancel);
        final View btnConfirm = contentContainer.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            dismiss();
            // The size check avoids an index lookup on an empty list; the picker is dismissed
            // first either way.
            if(reasons.size() > 0 && selectReasonListener != null){
                selectReasonListener.onSelectReason(reasons.get(wheelView.getCurrentItem()));
            }
        }
    }

}
