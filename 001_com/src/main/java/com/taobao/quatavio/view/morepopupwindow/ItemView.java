/*
 * Builds one row of the "more" popup menu from a Model.ItemModel, showing an iconfont glyph, a
 * title, and a message count or dot. A tap always closes the owning popup first. After that, a
 * custom listener handles the tap if one was given; otherwise the row navigates to the item's URL.
 */
package com.taobao.quatavio.view.morepopupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.Util;
import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;

public class ItemView extends LinearLayout {
    private ImageView point;
    private TextView icon;
    private TextView msgCount;
    private TextView title;
    private View divider;

    /**
     * Gives no custom listener, so a tap falls back to the item's URL.
     */
    public ItemView(Context context, Model.ItemModel model, PopupWindow window) {
        super(context);
        initView(context, model, null, window);
    }

    public ItemView(Context context, Model.ItemModel model, OnClickListener listener, PopupWindow window) {
        super(context);
        initView(context, model, listener, window);
    }

    private void initView(final Context context, final Model.ItemModel model, final OnClickListener listener, final PopupWindow window) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view with it as the parent makes ItemView the root of the row
        // layout, so the lookups below search its own children.
        inflater.inflate(R.layout.more_item, this);
        icon = (TextView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        msgCount = (TextView) findViewById(R.id.msg_count);
        point = (ImageView) findViewById(R.id.msg_tag);
        divider = findViewById(R.id.divider);
        // Empty icon or title leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(model.getIcon())) {
            icon.setText(Util.getIconfontString(model.getIcon()));
        }
        if (!TextUtils.isEmpty(model.getTitle())) {
            title.setText(model.getTitle());
        }
        Util.setMsgCount(msgCount, point, model.getMsgCount(), model.getPoint());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before dispatching, so the popup closes even when the handler
                // navigates away or the URL is empty.
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v, model);
                } else {
                    if (!TextUtils.isEmpty(model.getUrl())) {
                        NavUtil.startWithUrl(context, model.getUrl());
                    }
                }
            }
        });

    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    /**
     * Separate from View.OnClickListener: the handler gets both the tapped row and its model.
     */
    interface OnClickListener {
        void onClick(View anchor, Model.ItemModel model);
    }
}
