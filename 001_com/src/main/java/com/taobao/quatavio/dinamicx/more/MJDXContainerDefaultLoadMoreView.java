/*
 * Vertical, centered footer for a RecyclerView that switches between a loading spinner and a text
 * with an image, resizing itself to match. The builder creates it, the layout is inflated once in
 * the constructor, and setViewState then switches its look.
 */
package com.taobao.quatavio.dinamicx.more;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class  MJDXContainerDefaultLoadMoreView  extends LinearLayout implements IDXContainerLoadMoreView {

    private ProgressBar footerLoading;
    private TextView tvFootText;
    private ImageView ivFootImg;

    public MJDXContainerDefaultLoadMoreView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, which is why the three children can be found with
        // findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.dxc_foot_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        footerLoading = findViewById(R.id.footer_loading);
        tvFootText = findViewById(R.id.tv_foot_text);
        ivFootImg = findViewById(R.id.iv_foot_img);
    }

    /**
     * 设置view状态
     *
     * @param state
     */
    @Override
    public void setViewState(String text, int state) {
        // State 2 shows the text and image at 121 dp tall; any other state value shows only the
        // spinner at 45 dp.
        if (state == 2) {
            footerLoading.setVisibility(GONE);
            tvFootText.setVisibility(VISIBLE);
            ivFootImg.setVisibility(VISIBLE);

            // The height changes only when the current params are RecyclerView.LayoutParams;
            // otherwise it is left as it is.
            if (getLayoutParams() != null && getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams clParams = (RecyclerView.LayoutParams) getLayoutParams();
                clParams.height = UIUtils.dip2px(getContext(), 121);
                setLayoutParams(clParams);
            }

        }else{
            footerLoading.setVisibility(VISIBLE);
            tvFootText.setVisibility(GONE);
            ivFootImg.setVisibility(GONE);
            if (getLayoutParams() != null && getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams clParams = (RecyclerView.LayoutParams) getLayoutParams();
                clParams.height = UIUtils.dip2px(getContext(), 45);
                setLayoutParams(clParams);
            }
        }
        // The text is updated in both branches, so it is already set when a later call shows it.
        tvFootText.setText(text);
    }

}
