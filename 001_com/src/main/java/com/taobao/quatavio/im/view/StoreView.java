/*
 * Chat bubble that shows a store card. The constructor inflates chatting_store_msg and looks up
 * its views. setData unwraps the message link, fills the logo, name and address from its query
 * parameters, and colors the title by whether the message is the user's own.
 */
package com.taobao.quatavio.im.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.im.util.viewtype.ViewTypeDecider;
import com.taobao.quatavio.utils.MJUrlImageView;

public class StoreView extends LinearLayout {
    private MJUrlImageView logoIV;
    private TextView titleTV;
    private TextView nameTV;
    private TextView addressTV;

    public StoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chatting_store_msg, this, true);
        logoIV = (MJUrlImageView) findViewById(R.id.logo);
        titleTV = (TextView) findViewById(R.id.title);
        nameTV = (TextView) findViewById(R.id.name);
        addressTV = (TextView) findViewById(R.id.address);
    }

    public void setData(String contentStr, boolean isSelf) {
        // A universal link carries the store link encoded once in its nativeurl parameter.
        String url = ViewTypeDecider.getRealUrl(contentStr);
        // If the unwrapped link has no '?', its query part is taken to be still encoded and is
        // decoded once more, so that getQueryParameter can find the values.
        Uri uri = Uri.parse(url.indexOf('?') >= 0 ? url : Uri.decode(url));
        logoIV.setImageUrl(uri.getQueryParameter("logo"));
        if (isSelf) {
            titleTV.setTextColor(getResources().getColor(R.color.CE5D0D3));
        } else {
            titleTV.setTextColor(getResources().getColor(R.color.anniversary_666666));
        }
        nameTV.setText(uri.getQueryParameter("name"));
        addressTV.setText(uri.getQueryParameter("address"));
    }
}
