/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.UserContext;
import com.bumptech.glide.Glide;

/** Puts contacts' avatars into image views (loaded with Glide). */
public class YWContactHeadLoadHelper {
    private final Activity activity;
    private final BaseAdapter adapter;
    private final UserContext userContext;

    public YWContactHeadLoadHelper(Activity activity, BaseAdapter adapter, UserContext userContext) {
        this.activity = activity;
        this.adapter = adapter;
        this.userContext = userContext;
    }

    /** Loads the contact's avatar into the view; a contact without one leaves the view as it is. */
    public void setHeadView(ImageView view, String userId, String appKey, boolean round, IYWContact contact) {
        String avatar = contact == null ? null : contact.getAvatarPath();
        if (view == null || TextUtils.isEmpty(avatar) || activity.isFinishing()) {
            return;
        }
        if (round) {
            Glide.with(activity).load(avatar).circleCrop().into(view);
        } else {
            Glide.with(activity).load(avatar).into(view);
        }
    }
}
