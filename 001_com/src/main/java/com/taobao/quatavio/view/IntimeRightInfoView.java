/*
 * Shows a rights record's code both as text and as the bitmap returned by getBarCodeBitmap, and
 * hides the code area when there is no code. The OnsitepaySDKImpl instance is created once per
 * view, with a weak reference to the context, and reused on every bind.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.utils.UIUtils;

import java.lang.ref.WeakReference;

public class IntimeRightInfoView extends SimpleView {
    private ImageView qrCodeView;
    private TextView codeView;
    private LinearLayout qrCodeLl;
    private OnsitepaySDKImpl barCodeSdk;

    public IntimeRightInfoView(Context context) {
        super(context, R.layout.view_rights_intime_info);
        barCodeSdk = new OnsitepaySDKImpl(new WeakReference<Context>(context));
    }

    @Override
    public void initView(View view) {
        qrCodeView = view.findViewById(R.id.quan_qrcode);
        codeView = view.findViewById(R.id.quan_code);
        qrCodeLl = findViewById(R.id.quan_qrcode_layout);
    }

    public void bind(RightsDetailInfo detailInfo) {
        if (!TextUtils.isEmpty(detailInfo.code)) {
            qrCodeLl.setVisibility(View.VISIBLE);
            // The bitmap is requested at 320 by 60 dp, converted to pixels for the device's screen
            // density.
            Bitmap bitmap = barCodeSdk.getBarCodeBitmap(UIUtils.dip2px(getContext(), 320), UIUtils.dip2px(getContext(), 60), detailInfo.code);
            qrCodeView.setImageBitmap(bitmap);
            codeView.setText(detailInfo.code);
        } else {
            // A null or empty code hides the layout but leaves the previous bitmap and text in the
            // views.
            qrCodeLl.setVisibility(View.GONE);
        }
    }
}
