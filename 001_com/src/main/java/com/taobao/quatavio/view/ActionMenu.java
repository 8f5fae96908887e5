/*
 * Shows a bottom menu whose buttons come from a list of OverFlowMenuModel.Action items, plus a
 * cancel button from the inflated layout. init inflates menu_h5_action into the BottomMenu and
 * must run before setAction, which fills lt_content; both constructors call it. A button click
 * dismisses the menu first and then passes its action to the ActionListener, if one was given.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.OverFlowMenuModel;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * H5弹窗封装类
 */
public class ActionMenu extends BottomMenu {
    private Activity activity;
    private LinearLayout contentLayout;
    /**
     * Created on the first setAction call and never cleared, so each call adds to the actions
     * already held.
     */
    private List<OverFlowMenuModel.Action> actions;
    private Button cancelButton;
    private ActionListener listener;

    public ActionMenu(Activity activity) {
        super(activity);
        this.activity=activity;
        init();
    }

    public ActionMenu(Activity activity,ActionListener listener) {
        super(activity);
        this.activity=activity;
        this.listener=listener;
        init();
    }

    public interface ActionListener {
        void action(OverFlowMenuModel.Action item);
    }

    /**
     * 设置按钮
     * @param list
     */
    public void setAction(List<OverFlowMenuModel.Action> list) {
        // Every call rebuilds the whole content from the combined list, so two calls with two
        // actions each show four buttons.
        if(actions==null) {
            actions=new ArrayList<>();
        }

        if (list != null) {
            actions.addAll(list);
        }
        contentLayout.removeAllViews();
        int len=actions.size();
        for(int i=0;i<len;i++) {
            final OverFlowMenuModel.Action action=actions.get(i);
            // Null entries get no button. Each button is 50dp high, and a 1dp gray line follows
            // every action except the one at the last index, so three actions give three buttons
            // and two lines.
            if(action!=null) {
                Button btn =getActionBtn(action);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing comes before the callback; with no listener, as with the
                        // one-argument constructor, the click only closes the menu.
                        dismiss();

                        if(listener!=null) {
                            listener.action(action);
                        }
                    }
                });
                contentLayout.addView(btn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity,50)));
                if(i!=len-1) {
                    contentLayout.addView(getActionLine(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity,1)));
                }
            }
        }
    }

    private View getActionLine() {
        View view=new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        return view;
    }

    private Button getActionBtn(OverFlowMenuModel.Action action) {
        Button btn=new Button(activity);
        // A null or empty title is shown as the fixed placeholder text rather than a blank button.
        if(!TextUtils.isEmpty(action.title)) {
            btn.setText(action.title);
        }else {
            btn.setText("空标题");
        }
        btn.setTextColor(activity.getResources().getColor(R.color.tf_D_black));
        btn.setTextSize(18);
        btn.setBackgroundResource(R.drawable.bg_share_btn_click_gray);
        return btn;
    }

    private void init() {
        View view= LayoutInflater.from(activity).inflate(R.layout.menu_h5_action,null);
        addBottomMenu(view);
        contentLayout=(LinearLayout)view.findViewById(R.id.lt_content);
        cancelButton=(Button)view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
