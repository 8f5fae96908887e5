/*
 * Shows a bottom menu whose inflated content has a return button and a cancel button. Both buttons
 * call dismiss(), and only the return button then calls ReturnListener.doReturn(). The listener is
 * read at click time, so one passed to the constructor and one set later through setListener both
 * take effect. A null listener makes the return button only dismiss.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.ui.view.widget.BottomMenu;

public class LeaguerReturnBottomMenu extends BottomMenu {
    private Activity activity;

    private ReturnListener listener;

    private Button saveButton;
    private Button cancelButton;

    public LeaguerReturnBottomMenu(Activity context) {
        super(context);
        this.activity = context;
        init();
    }

    public LeaguerReturnBottomMenu(Activity context, ReturnListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        init();
    }

    public void setListener(ReturnListener listener) {
        this.listener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_leaguer_return, null);
        addBottomMenu(view);
        saveButton = (Button) view.findViewById(R.id.btn_return);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the callback, so doReturn() runs with the menu already
                // being closed.
                dismiss();
                if (listener != null) {
                    listener.doReturn();
                }
            }
        });
    }

    public interface ReturnListener {
        void doReturn();
    }

}
