/*
 * Renders a parking summary card: bind writes a "remaining N, total M spaces" line with the two
 * counts colored, then puts the claim button in one of three states, owned, open or full. The
 * state comes from the lock record's user status and remaining count. Only the open state gets a
 * click listener, which opens a space-picking page for the given mall.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;

public class ParkingFor365View extends SimpleView {
    private TextView parkingAmount;
    private TextView getParkingTv;
    public ParkingFor365View(Context context) {
        super(context);
    }

    public ParkingFor365View(Context context, AttributeSet attrs) {
        super(context, R.layout.parking_for_365, attrs);
    }

    @Override
    public void initView(View view) {
                parkingAmount = (TextView) findViewById(R.id.parking_amouont);
        getParkingTv = (TextView) findViewById(R.id.get_parking_tv);

    }

    public void bind( ParkingGetParkingChargeDetailService.ParkLockMapDO plmdo, long mallId) {
        // Span offsets are found from marker characters rather than fixed positions, so they
        // follow the digit widths. With 3 left of 20 the text is "剩余3 共20车位": s=2 and e=3 cover
        // "3", and s1=5 and e1=7 cover "20".
        String str = String.format("剩余%d 共%d车位", plmdo.ParkLeftCount, plmdo.parkTotalCount);
        int s = str.indexOf("余") + 1;
        int e = str.indexOf(" ");
        int s1 = str.indexOf("共") + 1;
        int e1 = str.indexOf("车");
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FE2424"));
        spannableString.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new ForegroundColorSpan(Color.parseColor("#4A4A4A"));
        spannableString.setSpan(span, s1, e1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        parkingAmount.setText(spannableString);
        // userStatus is a nullable Integer. Only 0 or 1 count as the user already holding a space,
        // and the null check avoids unboxing null.
        boolean isOwner = plmdo.userStatus != null && (plmdo.userStatus == 0 || plmdo.userStatus == 1);
        // Clears any listener left by an earlier bind, so the owned and full states stay
        // unclickable.
        getParkingTv.setOnClickListener(null);
        if (isOwner) {
            getParkingTv.setText(String.format("%s车位已被您抢占", plmdo.userParkNo));
            getParkingTv.setTextColor(getResources().getColor(R.color.parking_common_highlight_blue));
            getParkingTv.setBackgroundResource(R.drawable.parking_blue_border_white_solid);
        } else {
            // A remaining count of zero or less shows the same label on the gray background with
            // no listener.
            if (plmdo.ParkLeftCount > 0) {
                getParkingTv.setText("抢占车位");
                getParkingTv.setTextColor(getResources().getColor(R.color.white));
                getParkingTv.setBackgroundResource(R.drawable.parking_button_blue_bg);
                getParkingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts from the configured page base, or from an empty string when none
                        // is set. The query, including the captured mallId, is appended straight
                        // after it.
                        StringBuilder getParkingH5Sb = new StringBuilder(CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, ""));
                        getParkingH5Sb.append("pageName=car-selectBerth&wh_weex=true&mallId=").append(mallId);
                        NavUtil.startWithUrl(getContext(),getParkingH5Sb.toString());
                    }
                });
            } else {
                getParkingTv.setText("抢占车位");
                getParkingTv.setTextColor(getResources().getColor(R.color.white));
                getParkingTv.setBackgroundResource(R.drawable.parking_button_gray_bg);
            }
        }
    }

}
