/*
 * Shows one user review: avatar, nickname, time, text, an optional grid of review photos and an
 * optional line of item attributes. bind fills these views from a Feedback. It hides the photo
 * grid when there are no images and hides the attribute line when buildAttrs gives nothing. A tap
 * on the view or on any photo goes to the same OnItemClickListener.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.Feedback;
import com.taobao.quatavio.business.datatype.SKU;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.List;
import com.taobao.quatavio.view.SimpleView;

/**
 * 用于显示用户评价。
 *
 */
public class FeedbackView extends SimpleView {

    private CircleImageView userLogoTv;
    private TextView userNameTv;
    private TextView rateTimeTv;
    private TextView rateTextTv;
    private TextView attrsTv;
    private InsideGridView rateImgsGv;

    public FeedbackView(Context context) {
        super(context);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        // Only this constructor passes the item_feedback layout to the base view.
        super(context, R.layout.item_feedback, attrs);
    }

    @Override
    public void initView(View v) {

        userLogoTv = (CircleImageView) findViewById(R.id.user_logo);
        userNameTv = (TextView) findViewById(R.id.user_name);
        rateTimeTv = (TextView) findViewById(R.id.rate_time);
        rateTextTv = (TextView) findViewById(R.id.rate_text);
        rateImgsGv = (InsideGridView) findViewById(R.id.rate_gridView);
        attrsTv = (TextView) findViewById(R.id.attrs);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.click();
            }
        });
    }

    /**
     * Returns null when there is no feedback or no SKU, which makes bind hide the attribute line.
     * Otherwise it joins itemTitle and combinedPropValue with a single space, skipping empty
     * parts. For example, "Tee" and "Red" give "Tee Red", and only "Red" gives "Red".
     */
    private String buildAttrs(Feedback feedback) {
        if (feedback == null || feedback.skuInfo == null) return null;

        SKU skuInfo = feedback.skuInfo;
        boolean sku = skuInfo != null;
        boolean append = false;
        StringBuilder attr = new StringBuilder();
        if (!TextUtils.isEmpty(feedback.skuInfo.itemTitle)) {
            attr.append(feedback.skuInfo.itemTitle);
            append = true;
        }
        if (!TextUtils.isEmpty(feedback.skuInfo.combinedPropValue)) {
            if (append) attr.append(" ");
            attr.append(feedback.skuInfo.combinedPropValue);
            append = true;
        }
        if (!sku) {
            if (append) attr.append(" ");
            attr.append("共"); //todo resources
            attr.append(feedback.itemCount);
            attr.append("件"); //todo resources
        }
        return attr.toString();
    }

    /**
     * feedback must not be null, since its fields are read at once.
     */
    public void bind(Feedback feedback) {
        userLogoTv.setImageUrl(feedback.userLogo);
        userNameTv.setText(feedback.userNick);
        rateTimeTv.setText(feedback.rateTime);
        rateTextTv.setText(feedback.rateText);
        if (feedback.rateImages == null || feedback.rateImages.size() == 0) {
            rateImgsGv.setVisibility(View.GONE);
        } else {
            rateImgsGv.setVisibility(View.VISIBLE);
            // A new adapter is made on each bind, so a recycled view shows only this review's
            // images.
            FeedbackImageAdapter adapter = new FeedbackImageAdapter(feedback.rateImages);
            rateImgsGv.setAdapter(adapter);
        }

        String attrs = buildAttrs(feedback);
        if (TextUtils.isEmpty(attrs)) {
            attrsTv.setVisibility(GONE);
        } else {
            attrsTv.setVisibility(VISIBLE);
            attrsTv.setText(attrs);
        }
    }

    /**
     * Adapter for the photo grid; each cell is a square URL image that forwards taps to the item
     * listener.
     */
    class FeedbackImageAdapter extends BaseAdapter {

        private List<Feedback.RateImage> rateImages;

        public FeedbackImageAdapter(List<Feedback.RateImage> rateImages) {
            this.rateImages = rateImages;
        }

        @Override
        public int getCount() {
            return rateImages != null ? rateImages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return rateImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RectMJUrlImageView rectMJUrlImageView;
            // Reuses a recycled cell when one is given. New cells get a height-to-width ratio of
            // 1.0, so they are square.
            if (convertView == null) {
                rectMJUrlImageView = new RectMJUrlImageView(getContext());
                rectMJUrlImageView.setHeightToWidth(1.0F);
            } else {
                rectMJUrlImageView = (RectMJUrlImageView)convertView;
            }

            rectMJUrlImageView.setImageUrl(rateImages.get(position).imageUrl);
            // The listener is set on every getView, so a reused cell keeps no stale handler.
            rectMJUrlImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.click();
                    }
                }
            });

            return rectMJUrlImageView;
        }
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        public void click();
    }

}
