/*
 * MenuView that renders a push message from a PushModel: its text, an optional title, an image
 * taken from extraInfo and one button. The button opens model.url through NavUtil when a URL is
 * set, and it always dismisses the overlay.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.agoo.PushModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

public class PushPopMenuView implements MenuView {

    private PushModel model;

    public PushPopMenuView(PushModel model) {
        this.model = model;
    }

    @Override
    public View getMenuView(final Context context, final NotificationMenuManager manager) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2, null);
        MJUrlImageView mjUrlImageView = (MJUrlImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        TextView tvTile = (TextView) view.findViewById(R.id.title);
        TextView textViewOpen = (TextView) view.findViewById(R.id.open_button);
        // model must be non-null here, and so must manager, since the click handler calls dismiss
        // on it without a check.
        textView.setText(model.text);
        if(TextUtils.isEmpty(model.title)){
            tvTile.setVisibility(View.GONE);
        }else {
            tvTile.setVisibility(View.VISIBLE);
            tvTile.setText(model.title);
        }
        // The image URL comes from the popupurl key of extraInfo; without extraInfo no image is
        // set.
        if(model.extraInfo != null){
            mjUrlImageView.setImageUrl(model.extraInfo.get("popupurl"));
        }
        // The button reads "view details" when there is a URL to open and "got it" otherwise.
        if(!TextUtils.isEmpty(model.url)){
            textViewOpen.setText("查看详情");
        }else {
            textViewOpen.setText("知道了");
        }

        View viewOpen = view.findViewById(R.id.open_button);
        viewOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(model.url)){
                    NavUtil.startWithUrl(v.getContext(),model.url);
                }
                manager.dismiss();
            }
        });
        return view;
    }


}
