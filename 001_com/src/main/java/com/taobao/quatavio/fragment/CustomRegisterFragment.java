/*
 * Replaces the mobile registration screen's layout with a custom one that adds a back button and
 * an agreement checkbox image, and lets registration proceed only once that box is ticked. The
 * tick state is kept as a Boolean tag on the checkbox view; the click listener flips it, and
 * registerAction reads it.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

public class CustomRegisterFragment extends AliUserMobileRegisterFragment {
    ImageView ivUserAgreeSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null saved state is swapped for an empty Bundle, so the parent class always receives a
        // non-null Bundle.
        View contentFragmentView = super.onCreateView(inflater, container,savedInstanceState != null ? savedInstanceState : new Bundle());
        ivUserAgreeSelect = UIUtils.getView(contentFragmentView,R.id.iv_user_agree_select);
        LinearLayout btnBack = UIUtils.getView(contentFragmentView,R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAttachedActivity.onBackPressed();
            }
        });

        // The view's tag holds the agreement flag and starts unticked; isSelectedAgreement reads
        // it back from here.
        ivUserAgreeSelect.setTag(false);
        ivUserAgreeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is computed from the current tag before the tag is written, so
                // each tap flips it: false becomes true, and then false again.
                boolean agree = !isSelectedAgreement();
                changeAgreeState(agree,v);
                v.setTag(agree);
            }
        });
        return contentFragmentView;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.fragment_custom_mobile_register;
    }


    @Override
    protected void registerAction() {
        // Registration goes to the parent only when the box is ticked; otherwise a toast asks the
        // user to read and accept the agreements.
        if(isSelectedAgreement()){
            super.registerAction();
        }else{
            ViewUtil.showToast("为了更好地保障您的合法权益，请您阅读并勾选同意下方各协议");
        }
    }

    private void changeAgreeState(boolean select,View view){
        if(view instanceof ImageView){
            ImageView ivAgreeSelectState = (ImageView)view;
            if(select){
                ivAgreeSelectState.setImageResource(R.drawable.login_select_s);
            }else{
                ivAgreeSelectState.setImageResource(R.drawable.login_unselect_u);
            }
        }
    }

    private boolean isSelectedAgreement(){
        // A missing view, a missing tag or a non-Boolean tag all count as not agreed.
        if(ivUserAgreeSelect!=null && ivUserAgreeSelect.getTag()!=null && ivUserAgreeSelect.getTag() instanceof Boolean){
            return (Boolean)ivUserAgreeSelect.getTag();
        }
        return false;
    }

}
