/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;

/** Shows a group's notice (the "groupInfo" extra). */
public class GroupNoticeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        Object info = getIntent().getSerializableExtra("groupInfo");
        if (info instanceof GroupProfileBean) {
            notice.setText(((GroupProfileBean) info).getNotification());
        }
        setContentView(notice);
    }
}
