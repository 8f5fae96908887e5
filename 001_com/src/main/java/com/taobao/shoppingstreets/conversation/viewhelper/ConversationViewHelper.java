/*
 * Builds and refreshes the message list screen: a title bar, an optional banner asking to turn on
 * notifications, and a RecyclerView of conversations. onRenderView relies on the views that
 * onCreateView builds. The long-press listener stored by onBindEvent reaches the adapter on the
 * next render that has messages. The activity is held weakly, and onCreateView and onRenderView
 * return early once it has been collected. Title bar taps finish the activity, open
 * ConversationTitleRightMoreMenu, post a clear event on EventBus, or scroll the list to the next
 * unread item.
 */
package com.taobao.shoppingstreets.conversation.viewhelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.conversation.LinearLayoutManagerWithScrollTop;
import com.taobao.quatavio.conversation.model.ConversationModel;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.viewholder.MessageRecyclerViewAdapter;
import com.taobao.quatavio.conversation.viewholder.NextUnReadMsgHelper;
import com.taobao.quatavio.conversation.viewholder.OnMsgChatItemLongClickListener;
import com.taobao.quatavio.event.MsgOperaEvent;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.ui.IMessageViewHelper;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.quanoto.android.startup.promotionpopup.util.NotificationUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConversationViewHelper implements IMessageViewHelper<IMessageUIListener, ConversationModel> {
    /**
     * Held weakly so this helper does not keep a finished activity alive; getActivity returns null
     * before onAttach or after collection.
     */
    private WeakReference<FragmentActivity> activityWeakReference;
    /**
     * Last model passed to onRenderView. It is kept even when rendering stops early and is exposed
     * through getModel.
     */
    private ConversationModel model;
    private FrameLayout rootView;
    /**
     * Vertical stack with the title bar at index 0, an optional push banner inserted at index 1,
     * and the list after them.
     */
    private LinearLayout contentView;
    /**
     * Copied from the bound listener and applied to the adapter again on each list render.
     */
    private OnMsgChatItemLongClickListener onMsgChatItemLongClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Set in titleBar; reRenderTitleBar does nothing while it is null.
     */
    private BaseTopBarBusiness tBarBusiness;
    /**
     * Created on the first tap of the more button and reused afterwards, so the popup window it
     * stores is reused too.
     */
    private ConversationTitleRightMoreMenu conversationTitleRightMoreMenu;

    /**----------override ViewHelper----------**/
    @Override
    public void onAttach(FragmentActivity activity) {
        this.activityWeakReference = new WeakReference<FragmentActivity>(activity);
    }

    @Override
    public ViewGroup onCreateView() {
        // Without an attached activity no view is built and null is returned.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        rootView = new FrameLayout(activity);
        contentView = new LinearLayout(activity);
        contentView.setBackgroundResource(R.color.common_background_color);
        contentView.setOrientation(LinearLayout.VERTICAL);
        View titleBar = titleBar(activity);
        contentView.addView(titleBar);
        mRecyclerView = recyclerView(activity);
        contentView.addView(mRecyclerView);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onBindEvent(IMessageUIListener listener) {
        if (listener == null) {
            return;
        }
        // Only stored here; it reaches the adapter on the next onRenderView that has messages.
        onMsgChatItemLongClickListener = listener.getOnMsgChatItemLongClickListener();
    }

    @Override
    public void onRenderView(ConversationModel model) {
        MJLogUtil.logI("IMLauncher", "ConversationViewHelper renderView");
        // The model is stored before the null checks, so getModel reflects the latest call even
        // when nothing is drawn.
        this.model = model;
        final FragmentActivity activity = getActivity();
        if (activity == null || this.model == null) {
            return;
        }
        // The banner is looked up by id, so repeated renders add it only once while notifications
        // are off and remove it once they are on.
        View pushTipsView = contentView.findViewById(R.id.message_push_tips_view);
        if (!areNotificationsEnabled()) {
            if (pushTipsView == null) {
                pushTipsView = pushTipsView(activity);
                // Index 1 puts the 35dp banner right below the title bar and above the list.
                contentView.addView(pushTipsView, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 35)));
            }
            final View finalPushTipsView = pushTipsView;
            // A tap on the banner text's left icon area removes the banner until the next render,
            // which adds it back if notifications are still off.
            ConversationViewUtil.setPushTipsListener((TextView) contentView.findViewById(R.id.message_push_tips_view_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView != null) {
                        contentView.removeView(finalPushTipsView);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The button opens the system notification settings and records an OpenMsg click. Its
            // listener is set again on each render and replaces the one before.
            TextView pushTipsView_btn = (TextView) contentView.findViewById(R.id.message_push_tips_view_button);
            if (pushTipsView_btn != null) {
                pushTipsView_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotificationUtil.goNotificationSettingActivity(v.getContext());
                        TBSUtil.ctrlClickedN(activity, "OpenMsg", null);
                    }
                });
            }
        } else {
            if (pushTipsView != null) {
                contentView.removeView(pushTipsView);
            }
        }
        // Unless CommonUtil.isNotEmpty accepts the list, the title count and the list keep their
        // previous content.
        if (CommonUtil.isNotEmpty(model.msgModels)) {
            reRenderTitleBar(model.msgModels);
            onRenderRecyclerView(model.msgModels);
        }
    }

    @Override
    public void onRecycler() {

    }

    /**
     * 是否允许推送
     */
    private boolean areNotificationsEnabled() {
        // Checked through the application context, so the answer does not depend on the attached
        // activity.
        return NotificationManagerCompat.from(CommonApplication.application).areNotificationsEnabled();
    }

    /**
     * 推送提醒条
     */
    private LinearLayout pushTipsView(final FragmentActivity activity) {
        // The ids on the banner, its text and its button let onRenderView find them again with
        // findViewById on later renders.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setId(R.id.message_push_tips_view);
        root.setBackgroundColor(Color.parseColor("#FEFAEF"));
        root.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(activity);
        textView.setId(R.id.message_push_tips_view_text);
        textView.setTextColor(Color.parseColor("#F78710"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(15);
        textView.setText("开启推送通知，及时查收消息");
        // The 16dp value sets both the close icon's size and the text's side padding.
        int dip2px_15 = UIUtils.dip2px(activity, 16);

        Drawable resource = activity.getResources().getDrawable(R.drawable.message_pushtips_close_icon);
        // A top bound of 1px moves the icon's top edge down by one pixel within its 16dp box.
        resource.setBounds(0, 1, dip2px_15, dip2px_15);
        textView.setCompoundDrawables(resource, null, null, null);
        textView.setPadding(dip2px_15, 0, dip2px_15, 0);
        textView.setCompoundDrawablePadding(UIUtils.dip2px(activity, 5));
        root.addView(textView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                // Zero width with weight 1 lets the text take all the width left after the 45x20dp
                // button and its 10dp right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                return params;
            }
        }));

        TextView openButton = new TextView(activity);
        openButton.setId(R.id.message_push_tips_view_button);
        openButton.setBackgroundResource(R.drawable.im_notify_open_bg);
        openButton.setTextSize(10);
        openButton.setGravity(Gravity.CENTER);
        openButton.setTextColor(Color.parseColor("#F78710"));
        openButton.setText("开启");
        root.addView(openButton, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                LinearLayout.LayoutParams show = new LinearLayout.LayoutParams(UIUtils.dip2px(activity, 45), UIUtils.dip2px(activity, 20));
                show.rightMargin = UIUtils.dip2px(activity, 10);
                return show;
            }
        }));
        return root;
    }

    /**
     * 重新显示标题栏
     *
     * @param msgModels 消息列表，首条的未读数显示在标题上
     */
    private void reRenderTitleBar(List<ConversationMsgModel> msgModels) {
        // The count comes only from the first message model. For example, 150 shows "消息(99+)", 5
        // shows "消息(5)", and 0 or less shows "消息".
        int unReadCount;
        if (tBarBusiness != null) {
            TextView title = tBarBusiness.rView.getTitleView();
            if (title != null) {
                if (msgModels == null || msgModels.size() <= 0) {
                    unReadCount = 0;
                } else {
                    unReadCount = msgModels.get(0).unReadCount;
                }
                if (unReadCount > 99) {
                    title.setText("消息(99+)");
                } else {
                    if (unReadCount > 0) {
                        title.setText("消息(" + unReadCount + ")");
                    } else {
                        title.setText("消息");
                    }
                }
            }
        }
    }

    private void onRenderRecyclerView(List<ConversationMsgModel> msgModels) {
        // An existing MessageRecyclerViewAdapter is reused and given the new list through putAll;
        // a missing adapter or one of another type is replaced by a new one.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        MessageRecyclerViewAdapter mWrapper = null;
        if (adapter != null && adapter instanceof MessageRecyclerViewAdapter) {
            mWrapper = (MessageRecyclerViewAdapter) adapter;
            mWrapper.putAll(msgModels);
        } else {
            mWrapper = new MessageRecyclerViewAdapter(msgModels);
            mRecyclerView.setAdapter(mWrapper);
        }
        if (mWrapper != null) {
            // The listener is applied again on every render, so one bound after the first render
            // still takes effect.
            mWrapper.setOnMsgChatItemLongClickListener(onMsgChatItemLongClickListener);
        }
    }

    /**
     * 消息列表Recyclerview
     */
    private RecyclerView recyclerView(FragmentActivity activity) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithScrollTop(activity));
        // Matching the parent inside the vertical contentView lets the list take the space below
        // the title bar and the banner.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Draws dividers between rows. If the drawable cannot be loaded, the decoration keeps its
        // default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.divider_line_1_f0f0f0);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
        return recyclerView;
    }

    /**
     * 消息标题栏
     */
    private View titleBar(final FragmentActivity activity) {
        RelativeLayout titleRootLayout = new RelativeLayout(activity);
        titleRootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The factory builds the bar into titleRootLayout; the returned business object is kept
        // for later title updates.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(activity, titleRootLayout, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, true);
        // The right button shows the more icon and the right search button the clear icon. The
        // title icon and the "未读" subtitle are made visible as tap targets.
        tBarBusiness.rView.getRightBtn().setIconResource(R.drawable.im_title_more_icon);
        tBarBusiness.rView.getRightSearchBtn().setIconResource(R.drawable.ic_clear_msg);
        tBarBusiness.rView.getIvTitle().setVisibility(View.VISIBLE);
        tBarBusiness.rView.getSubTitle().setVisibility(View.VISIBLE);
        tBarBusiness.rView.getIvTitle().setImageResource(R.drawable.ic_msg_location);
        tBarBusiness.rView.getSubTitle().setText("未读");
        // Title and subtitle taps both ask NextUnReadMsgHelper to scroll to the next unread item.
        // They read mRecyclerView at tap time, which matters because the list is created after
        // this bar.
        tBarBusiness.rView.getTitleParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextUnReadMsgHelper.getInstance().scrollToNextPos(mRecyclerView);
            }
        });
        tBarBusiness.rView.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextUnReadMsgHelper.getInstance().scrollToNextPos(mRecyclerView);
            }
        });
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity this bar was built with.
                Activity activity2 = activity;
                if (activity2 != null) {
                    activity2.finish();
                }
            }
        });

        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes sure the right button still exists before the popup is anchored to it.
                if (tBarBusiness == null || tBarBusiness.rView == null || tBarBusiness.rView.getRightBtn() == null) {
                    return;
                }
                // The menu needs a BaseActivity; with any other FragmentActivity the tap does
                // nothing.
                if (activity instanceof BaseActivity) {
                    if (conversationTitleRightMoreMenu == null) {
                        conversationTitleRightMoreMenu = new ConversationTitleRightMoreMenu((BaseActivity) activity);
                    }
                    conversationTitleRightMoreMenu.show(tBarBusiness.rView.getRightBtn());
                }
            }
        });
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送清除消息事件
                EventBus.getDefault().post(MsgOperaEvent.getClearEvent());
                //清除首页tabbar的未读数
                MainMiaoTabPointManager.getIntance().clearAll();
                // Nothing here changes the list or the title directly; they change only when
                // onRenderView is called again.
                TBSUtil.ctrlClickedN(activity, "ClearMsg", null);
            }
        });
        // Base title; reRenderTitleBar later adds the unread count to it.
        tBarBusiness.setTitle("消息");
        tBarBusiness.rView.setBackgroundColor(Color.WHITE);
        return titleRootLayout;
    }

    /**
     * Returns null before onAttach or after the activity has been collected.
     */
    FragmentActivity getActivity() {
        if (activityWeakReference == null) {
            return null;
        }
        return activityWeakReference.get();
    }

    public ConversationModel getModel() {
        return model;
    }
}
