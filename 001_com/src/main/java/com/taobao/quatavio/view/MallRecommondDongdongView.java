/*
 * Recommendation tile with two display modes. bind with a DongDongBlock shows the main layout with
 * a picture, start date, view count and a countdown. bind with only a Recommond hides that layout
 * and shows a single extra picture chosen by the current minute. Both modes store the bound model
 * as the view tag and skip all work when an equal model is already tagged. Clicks in either mode
 * record a tracking event and open the Recommond's URL.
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
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class MallRecommondDongdongView extends FrameLayout {
    private MJUrlImageView picture;
    private TextView dateView;
    private TextView timeTintView;
    private TextView personView;
    private ViewGroup mainLayout;
    private MJUrlImageView extraPicture;
    private TimeCountDownView timeCountDownView;

    public MallRecommondDongdongView(Context context) {
        super(context);
        initView();
    }

    public MallRecommondDongdongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * recommond supplies only the click target and model supplies the shown content; a null model
     * returns at once.
     */
    public void bind(final MallDetailResult2.Recommond recommond, final MallDetailResult2.DongDongBlock model, final String mallId) {
        if (null == model)
            return;
        // The view rebinds only when the tag is absent or differs from model by equals. After the
        // other bind the tag holds a Recommond, so switching modes always rebinds.
        if (getTag() == null || null == getTag() || !getTag().equals(model)) {
            mainLayout.setVisibility(VISIBLE);
            extraPicture.setVisibility(GONE);
            // An empty start time leaves the date blank rather than calling getTime.
            dateView.setText(TextUtils.isEmpty(model.startTime) ? "" : getTime(model.startTime));
            // Shows the total view count followed by a fixed suffix.
            personView.setText(model.totalPv + "次围观");
            picture.setImageUrl(model.itemImage);
            // Before the start, the countdown runs toward startTime. Otherwise it counts down to
            // finishTime measured from the server-supplied now, and it is left untouched if either
            // value is empty.
            if(model.isPreHeat()){
                timeTintView.setText("开始时间");
                if(!TextUtils.isEmpty(model.startTime)) {
                    timeCountDownView.bind(model.startTime);
                }
            } else {
                timeTintView.setText("距结束");
                if(!TextUtils.isEmpty(model.finishTime) && !TextUtils.isEmpty(model.now)) {
                    timeCountDownView.bind(model.finishTime, model.now);
                }
            }
            setTag(model);

            mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    // Prefixing with "" keeps a null as the text "null", because Properties
                    // rejects null values.
                    properties.put("mallId", ""+mallId);
                    properties.put("channelName", "银泰東東抢");
                    properties.put("url", ""+recommond.url);
                    TBSUtil.ctrlClickedRN("Page_Mall", "GoodsChannelEnter", properties);
                    NavUtil.startWithUrl(v.getContext(), recommond.url);
                }
            });

        }

    }

    public void bind(final MallDetailResult2.Recommond model, final String mallId) {
        if (null == model)
            return;
        if (getTag() == null || null == getTag() || !getTag().equals(model)) {
            // Swaps the countdown layout for the single picture, since the previous mode may have
            // left the opposite visibility.
            mainLayout.setVisibility(GONE);
            extraPicture.setVisibility(VISIBLE);

            if (model.picUrlList != null && model.picUrlList.size() > 0) {
                // pick the picture by the current minute so it rotates over time
                int minute = Calendar.getInstance().getTime().getMinutes();
                int length = model.picUrlList.size();
                // At minute 47 with 3 pictures, 47 % 3 = 2 picks the third URL. Minutes run from 0
                // to 59 and length is at least 1, so the index stays in range.
                String url = model.picUrlList.get(minute % length);
                extraPicture.setImageUrl(url);
            }
            extraPicture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", ""+mallId);
                    properties.put("channelName", "银泰東東抢");
                    properties.put("url", ""+model.url);
                    TBSUtil.ctrlClickedRN("Page_Mall", "GoodsChannelEnter", properties);
                    NavUtil.startWithUrl(v.getContext(), model.url);
                }
            });
            setTag(model);
        }
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_mall_recommond_dongdong, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        ((TextView) findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        mainLayout = (ViewGroup) findViewById(R.id.lt_main);
        dateView = (TextView) findViewById(R.id.tv_date);
        timeTintView = (TextView) findViewById(R.id.tv_time_tint);
        personView = (TextView) findViewById(R.id.tv_person);
        picture = (MJUrlImageView) findViewById(R.id.picture);
        timeCountDownView = (TimeCountDownView) findViewById(R.id.v_time);
        picture.setFadeIn(true);
        extraPicture = (MJUrlImageView) findViewById(R.id.extra_picture);
        extraPicture.setFadeIn(true);
    }

    /**
     * Parses a 24-hour server time and returns the month and day, each followed by a fixed
     * character. getMonth is zero-based, so 1 is added: index 2 yields 3. A ParseException is
     * logged and an empty string is returned.
     */
    private String getTime(String startTime) {
        String date = "";
        SimpleDateFormat simpleDateFormatSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormatSrc.parse(startTime);
            StringBuilder builder = new StringBuilder();
            builder.append(d.getMonth()+1).append("月").append(d.getDate()).append("日");
            date = builder.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
