/*
 * Shows a clickable image tip under one of MainActivity's tab views, with the image and behaviour
 * taken from a Model. A click opens the model's action URL if it has one, notifies the optional
 * listener and then dismisses the popup. The popup is sized from the model and centred
 * horizontally under the tab at the model's index.
 */
package com.taobao.quatavio.view.newfeaturepopwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

public class NewFeatureTipPopUpWindow extends AbsAnchorPopupWindow<Model> {

    public interface OnClickListener{
            void onClick(Model m);
    }

    private OnClickListener listener;

    public NewFeatureTipPopUpWindow(Context c, Model m, OnClickListener l) {
        super(c, m);
        this.listener = l;
    }

    @Override
    protected  int width(Context c, Model m) {
        // The float size is truncated, so for example 120.7 becomes 120 pixels.
        return (int) m.getWidth();
    }

    @Override
    protected  int height(Context c, Model m) {
        return (int) m.getHeight();
    }

    @Override
    protected boolean show(Model m) {
        // A null model or a false showType keeps the popup hidden.
        return m != null && m.getShowType();
    }

    @Override
    View view(final Context c, final Model m) {
        MJUrlImageView miv = new MJUrlImageView(c);
        miv.setImageUrl(m.getUrl());
        miv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs before the listener call, and the popup is dismissed after both.
                if (!TextUtils.isEmpty(m.getActionUrl())) {
                    NavUtil.startWithUrl(c, m.getActionUrl());
                }
                if (listener != null) {
                    listener.onClick(m);
                }
                dismiss();
            }
        });

        return miv;
    }

    @Override
    View anchor(Context c, Model m) {
        // An anchor exists only when the context is MainActivity; in any other context this
        // returns null, so showPopUpWindow returns false.
        if (c instanceof MainActivity) {
            return ((MainActivity) c).getTabs().getTabView(m.getIndex());
        }
        return null;
    }

    @Override
    int getXOff(View anchor, Model m) {
        int w = anchor.getWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Centres the popup under the anchor: with a 200-pixel anchor and a 120-pixel popup, the
        // offset is (200 - 120) / 2 = 40.
        return (int) ((w - m.getWidth()) / 2f);
    }

    @Override
    int getYOff(View anchor, Model m) {
        // A zero vertical offset places the popup directly below the anchor.
        return 0;
    }

}
