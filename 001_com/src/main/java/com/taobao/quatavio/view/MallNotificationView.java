/*
 * Rotating notification strip. bind turns each notification into a NotificationView and hands the
 * list to the UPMarqueeView found in initView. The last bound list is kept, so passing an equal
 * list skips the rebuild.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.ui.view.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class MallNotificationView extends SimpleView {

    public MallNotificationView(Context context) {
        super(context, R.layout.layout_mall_carouse_view);
    }

    public MallNotificationView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_mall_carouse_view, attrs);
    }

    public MallNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.layout.layout_mall_carouse_view, attrs, defStyleAttr);
    }

    private UPMarqueeView tipView;

    private List<MallDetailResult2.Notification> notificationList;
    public void bind(List<MallDetailResult2.Notification> notifications){
        // A null or empty list returns without change, leaving the previous views scrolling.
        if(notifications != null && notifications.size() > 0 ){
            // List.equals compares element by element, so a new list object with equal entries
            // also returns early.
            if(notifications.equals(this.notificationList)){
                return;
            }
            List<View> moreViews = new ArrayList<View>();
            for (MallDetailResult2.Notification notification : notifications) {
                NotificationView notificationView = new NotificationView(getContext());
                notificationView.bindPoint(notification);
                moreViews.add(notificationView);
            }
            tipView.setViews(moreViews);
            // The list is stored only after the views are set, so the next call compares against
            // what is shown.
            this.notificationList = notifications;
        }
    }

    @Override
    public void initView(View view) {
        tipView = (UPMarqueeView)view.findViewById(R.id.tipView);
    }
}
