/*
 * Shows one store promotion tile. bind fills the logo, the first discount's text, the activity
 * date range and the scope label from a PoiActivity. It also installs a click handler that records
 * a tracking event and opens the store's POI page. Both constructors call initView, which inflates
 * the layout and caches the child views that bind writes to, so bind depends on it having run.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.GetPoiActivityInfoService;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class MallBrandItemView extends FrameLayout {
    private MJUrlImageView logo;
    private TextView store;
    private TextView discount;
    private TextView date;

    public MallBrandItemView(Context context) {
        super(context);
        initView();
    }

    public MallBrandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null activity returns before anything else, including the click listener, so a reused view
     * keeps its earlier content. Only the first entry of popDiscountVOS is shown. With no
     * discounts, the text fields keep whatever they held.
     */
    public void bind(final GetPoiActivityInfoService.PoiActivity poiActivity, final GetPoiActivityInfoService.GetPoiActivityInfoResponseData result, final String mallId) {
        if (poiActivity == null) {
            return;
        }
        logo.setImageUrl(poiActivity.storeLogo);
        if (poiActivity.popDiscountVOS != null && poiActivity.popDiscountVOS.size() > 0) {
            GetPoiActivityInfoService.Discount discount = poiActivity.popDiscountVOS.get(0);
            if (discount.combinedContent != null && null != discount.scopeDesc) {
                // The scope text is cut out of the combined text so it is not shown twice:
                // combined "Shoes 20% off" with scope "Shoes " leaves "20% off". The store field
                // then shows the scope itself.
                this.discount.setText(discount.combinedContent.replace(discount.scopeDesc,""));
            }
            // Each end is reformatted by getTime; a time that fails to parse becomes empty,
            // leaving a bare "-" on that side.
            date.setText(getTime(poiActivity.startTime) + "-" +getTime(poiActivity.endTime));
            if(!TextUtils.isEmpty(discount.scopeDesc)){
                store.setText(discount.scopeDesc);
            } else {
                // An empty or null scope falls back to a fixed label.
                store.setText("本柜");
            }

        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // Concatenating with "" turns a null into the text "null"; Properties extends
                // Hashtable, which rejects null values.
                properties.put("mallId", ""+mallId);
                properties.put("sid", ""+result.requestId);
                properties.put("bucket_id", ""+result.bucketId);
                properties.put("popId", ""+poiActivity.popId);
                properties.put("shopId", ""+poiActivity.storeId);
                TBSUtil.ctrlClickedRN("Page_Mall", "PopRecommendEnter", properties);
                NavUrls.jump2Poi(getContext(), String.valueOf(poiActivity.storeId));
            }
        });
    }

    /**
     * Parses the server time with the pattern below and returns only month and day as "MM.dd". On
     * a ParseException it logs the error and returns an empty string.
     */
    private String getTime(String startTime) {
        String date = "";
        SimpleDateFormat simpleDateFormatSrc = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date d = simpleDateFormatSrc.parse(startTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
            date = simpleDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are dropped and the
        // explicit MATCH_PARENT width and WRAP_CONTENT height apply instead.
        View view = inflater.inflate(R.layout.layout_brand_list_item, null);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        logo = (MJUrlImageView) findViewById(R.id.iv_logo);
        logo.setFadeIn(true);
        store = (TextView) findViewById(R.id.tv_store);
        discount = (TextView) findViewById(R.id.tv_discount);
        date = (TextView)findViewById(R.id.date);
    }
}
