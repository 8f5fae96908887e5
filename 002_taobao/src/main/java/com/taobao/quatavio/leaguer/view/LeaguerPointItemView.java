/*
 * Shows one points record: a title, description, signed point change, time, note and a divider.
 * The six view fields come from the subclass after inflation. bind copies each text from the
 * record and hides the optional rows that are empty.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;

public class LeaguerPointItemView extends LinearLayout {

    View line;

    TextView title;

    TextView detail;

    TextView pointCount;

    TextView time;

    TextView status;

    public LeaguerPointItemView(Context context) {
        super(context);
    }

    /**
     * A null record leaves the row as it was. Title, time and note are cleared as well as hidden
     * when empty, and the description is cleared, so a reused row does not keep earlier text.
     * Positive costs get a plus sign, so 20 shows as +20, while 0 and negative values print as
     * they are, such as -5. The divider is hidden for the last item.
     */
    public void bind(QueryPointsDetailService.QueryPoint point, boolean isLast) {
        if (point != null) {
            if (!TextUtils.isEmpty(point.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(point.title);
            } else {
                title.setVisibility(View.GONE);
                title.setText("");
            }

            if (point.cost > 0) {
                pointCount.setText("+" + point.cost);
            } else {
                pointCount.setText("" + point.cost);
            }
            if (!TextUtils.isEmpty(point.description)) {
                detail.setText(point.description);
            } else {
                detail.setText("");
            }
            if (!TextUtils.isEmpty(point.time)) {
                time.setVisibility(View.VISIBLE);
                time.setText(point.time);
            } else {
                time.setText("");
                time.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(point.note)) {
                status.setVisibility(View.VISIBLE);
                status.setText(point.note);
            } else {
                status.setVisibility(View.GONE);
                status.setText("");
            }

            if (isLast) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
