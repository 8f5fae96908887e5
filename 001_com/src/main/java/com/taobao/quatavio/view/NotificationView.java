/*
 * Notification row that shows an icon or a red dot beside a title. When tapped, it logs a click
 * event and opens the notification's action URL. initView looks up the icon, text and dot views
 * and registers the row as its own click listener. bind shows the logo URL or a default coupon
 * image, while bindPoint hides the icon and shows the red dot.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class NotificationView extends SimpleView implements View.OnClickListener{

    private MJUrlImageView imageView;

    private TextView textView;

    private ImageView pointView;

    private MallDetailResult2.Notification notification;

    public NotificationView(Context context) {

        super(context,R.layout.l_notification);
    }


    public void bind(MallDetailResult2.Notification notification){

        this.notification = notification;
        // notification must be non-null; an empty or null logoUrl falls back to the bundled coupon
        // drawable.
        if (TextUtils.isEmpty(this.notification.logoUrl)){

            this.imageView.setImageResource(R.drawable.ic_coupon_ticket_image);
        }
        else {

            this.imageView.setImageUrl(this.notification.logoUrl);
        }
        this.textView.setText(this.notification.title);
    }



    /**
     * bind never changes the visibility of the icon or dot, so after bindPoint a later bind still
     * shows the dot with the icon hidden.
     */
    public void bindPoint(MallDetailResult2.Notification notification){

        this.notification = notification;
        this.imageView.setVisibility(View.GONE);
        this.pointView.setVisibility(View.VISIBLE);

        this.textView.setText(this.notification.title);
    }


    @Override
    public void initView(View view) {

        this.imageView = (MJUrlImageView)view.findViewById(R.id.i_show_image);
        this.textView = (TextView)view.findViewById(R.id.tx_show_message);
        this.pointView = (ImageView)view.findViewById(R.id.i_red_point);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Clicks before any bind are ignored. Appending "" turns null fields into the text "null",
        // because Properties rejects null values.
        if(this.notification != null){
            Properties properties = new Properties();
            properties.put("url",this.notification.actUrl + "");
            properties.put("mallId",this.notification.storeId + "");
            TBSUtil.ctrlClickedRN("Page_Mall","Notification",properties);
            // Navigation happens only after the click has been logged.
            NavUtil.startWithUrl(getContext(),this.notification.actUrl);
        }

    }
}
