/*
 * Displays one group admin row, 66dp tall on white, with the member's name, avatar and a remove
 * button. The member data and remove listener are fixed at construction, and initView fills the
 * row from them. The row is hidden when the member is null; otherwise the remove button reports
 * the member's user id and name to the listener.
 */
package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.QueryGroupAdminDataModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIUtils;

public class ImSetGroupManagerItem extends FrameLayout {

    private FrameLayout fl_remove;
    private CircleImageView imageView;
    private TextView tvName;

    /**
     * Null when the row was built without a member.
     */
    public String getUserId(){
        return mGroupMember == null ? null : mGroupMember.userId;
    }

    private QueryGroupAdminDataModel mGroupMember;

    public interface OnRemoveManagerListener{
        void onRemove(String userId, String name);
    }

    OnRemoveManagerListener removeManagerListener;

    public ImSetGroupManagerItem(@NonNull Context context, OnRemoveManagerListener removeManagerListener, QueryGroupAdminDataModel mGroupMember) {
        super(context);
        this.mGroupMember = mGroupMember;
        this.removeManagerListener = removeManagerListener;
        initView(context);
    }


    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_im_groupmanager, this);
        this.setBackgroundColor(Color.WHITE);
        // Fills the parent's width and sets a 66dp height, converted with this context's display
        // density.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 66)));
        tvName = (TextView)findViewById(R.id.tvName);
        imageView = (CircleImageView)findViewById(R.id.ivHead);
        fl_remove = (FrameLayout) findViewById(R.id.fl_remove);

        // With no member the row collapses instead of showing empty fields, and no remove listener
        // is set.
        if (mGroupMember == null){
            setVisibility(GONE);
        } else {
            tvName.setText(mGroupMember.groupUserName);
            imageView.setImageUrl(mGroupMember.picUrl);
            fl_remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is ignored.
                    if (removeManagerListener != null){
                        removeManagerListener.onRemove(mGroupMember.userId, mGroupMember.groupUserName);
                    }
                }
            });
        }


    }
}
