/*
 * A tappable card that previews the next item with an image and a text line, and calls the
 * OnNextListener supplied at construction when any part of it is clicked.
 * updateNextResourceCardData fills the card and hides it, keeping its layout space, when there is
 * nothing to show.
 */
package com.taobao.shoppingstreets.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.utils.MJUrlImageView;

public class NextItemPreviewView extends FrameLayout {
    private MJUrlImageView ivNextResourceImg;
    private OnNextListener onNextListener;
    private TextView tvNextResourceContent;

    public interface OnNextListener {
        void onClickNext();
    }

    public NextItemPreviewView(@NonNull Context context, OnNextListener nextListener) {
        super(context);
        this.onNextListener = nextListener;
        init();
    }

    private void init() {
        // The inflated layout must contain both ids; if either is missing,
        // updateNextResourceCardData always hides the card.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ugc_next_item, this, true);
        this.ivNextResourceImg = (MJUrlImageView) findViewById(R.id.iv_next_resource_img);
        this.tvNextResourceContent = (TextView) findViewById(R.id.tv_next_resource_content);
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (NextItemPreviewView.this.onNextListener != null) {
                    NextItemPreviewView.this.onNextListener.onClickNext();
                }
            }
        });
    }

    /**
     * An empty image URL hides the whole card, while an empty content string hides only the text,
     * so an image is required for the card to show. INVISIBLE rather than GONE keeps the card's
     * space in the layout.
     */
    public void updateNextResourceCardData(String imgUrl, String content) {
        if (this.ivNextResourceImg != null && this.tvNextResourceContent != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
                this.ivNextResourceImg.setImageUrl(imgUrl);
                if (TextUtils.isEmpty(content)) {
                    this.tvNextResourceContent.setVisibility(View.INVISIBLE);
                } else {
                    this.tvNextResourceContent.setVisibility(View.VISIBLE);
                    this.tvNextResourceContent.setText(content);
                }
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
