/*
 * Builds a drop-down menu for the conversation title bar with three rows: start a group chat, open
 * the scanner and open the contact list. The outer class gives PopupHelper the menu's size,
 * position and content through the IPopupSubView interface. While no window has been stored, show
 * asks PopupHelper to build the popup. Once setPopupWindow has stored a window, later calls reuse
 * it. The nested view stacks the rows with dividers and wires each row's tap to navigation.
 */
package com.taobao.shoppingstreets.conversation.viewhelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import taobao.shoppingstreets.util.PopupHelper;
import taobao.shoppingstreets.view.i.IPopupSubView;
import taobao.shoppingstreets.view.popwindow.BasePopupWindow;

public class ConversationTitleRightMoreMenu implements IPopupSubView {

    /**
     * Host activity, used for dp conversion and as the context the menu view and popup are built
     * with.
     */
    private BaseActivity activity;
    /**
     * Null until setPopupWindow receives a non-null window; show checks it to choose between
     * building the popup and reusing it.
     */
    private BasePopupWindow popupWindow;

    public ConversationTitleRightMoreMenu(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // Width is fixed at 120dp and height follows the content. Right-parent alignment with a
        // 35dp top margin and a 10dp right margin pins the menu near the top-right corner of its
        // parent.
        RelativeLayout.LayoutParams show = new RelativeLayout.LayoutParams(UIUtils.dip2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        show.topMargin = UIUtils.dip2px(activity, 35);
        show.rightMargin = UIUtils.dip2px(activity, 10);
        show.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        return show;
    }

    @Override
    public View getSubView() {
        // A fresh menu view is built each time this is called, so rows carry no state between
        // calls.
        return new IMMoreMenuView(activity);
    }

    @Override
    public void setPopupWindow(final BasePopupWindow popupWindow) {
        // A null window is ignored, so any window stored earlier stays in place.
        if (popupWindow == null) {
            return;
        }
        this.popupWindow = popupWindow;
        // A transparent background and zero background alpha leave only the menu view's own
        // background visible.
        popupWindow.setBackground(R.color.transparent);
        popupWindow.setBgAlpha(0);
    }


    public void show(View anchor) {
        if (popupWindow == null) {
            // No window stored yet: PopupHelper builds the popup from this sub-view.
            PopupHelper.showDropDownPopup(activity, this, anchor);
        } else {
            popupWindow.showAsDropDown(anchor);
        }

    }

    /**
     * Vertical list of three 45dp rows split by 1dp dividers. Every constructor runs initView, so
     * the view has the same rows whether it is inflated from XML or created in code.
     */
    public static class IMMoreMenuView extends LinearLayout {

        public IMMoreMenuView(Context context) {
            super(context);
            initView();
        }

        public IMMoreMenuView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public IMMoreMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        /**
         * Divider view; its height comes from the layout params it is added with, not from here.
         */
        private View _dividerLine() {
            View line = new View(getContext());
            line.setBackgroundResource(R.color.f0f0f0);
            return line;
        }

        /**
         * Row text is 15sp black and vertically centred, with 12dp side padding. The left icon is
         * bounded to 18x18dp and sits 9dp from the text. setCompoundDrawables draws the icon at
         * the bounds it already has, which is why they are set just before it.
         */
        private TextView _itemTextView(@DrawableRes int resId) {
            TextView itemTextView = new TextView(getContext());
            itemTextView.setTextColor(getContext().getResources().getColor(R.color.black));
            itemTextView.setTextSize(15);
            itemTextView.setGravity(Gravity.CENTER_VERTICAL);
            int dip2px_15 = UIUtils.dip2px(getContext(), 12);
            itemTextView.setPadding(dip2px_15, 0, dip2px_15, 0);
            itemTextView.setCompoundDrawablePadding(UIUtils.dip2px(getContext(), 9));
            Drawable resource = getResources().getDrawable(resId);
            resource.setBounds(0, 0, UIUtils.dip2px(getContext(), 18), UIUtils.dip2px(getContext(), 18));
            itemTextView.setCompoundDrawables(resource, null, null, null);
            return itemTextView;
        }

        private void initView() {
            this.setOrientation(VERTICAL);
            // Rows are added in display order: group chat, divider, scan, divider, contacts.
            this.setBackgroundResource(R.drawable.im_more_icon_bg);

            TextView groupItem = _itemTextView(R.drawable.im_more_group_icon);
            groupItem.setText("发起群聊");
            this.addView(groupItem, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    // Only the first row gets a 10dp top margin, which spaces the list from the
                    // top of the background.
                    LinearLayout.LayoutParams show = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 45));
                    show.topMargin = UIUtils.dip2px(getContext(), 10);
                    return show;
                }
            }));

            // view line
            this.addView(_dividerLine(), UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    // 1dp divider that fills the width, coloured by _dividerLine.
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 1));
                }
            }));


            TextView scanItem = _itemTextView(R.drawable.im_more_scan_icon);
            scanItem.setText("扫一扫");
            this.addView(scanItem, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    LinearLayout.LayoutParams show = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 45));
                    return show;
                }
            }));

            // view line
            this.addView(_dividerLine(), UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 1));
                }
            }));

            TextView contactsItem = _itemTextView(R.drawable.im_title_friends);
            contactsItem.setText("通讯录");
            this.addView(contactsItem, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    LinearLayout.LayoutParams show = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 45));
                    return show;
                }
            }));

            // Opens the friends list page with an extra query parameter; unlike the contacts row,
            // it does no Activity check and records no click.
            groupItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 群聊
                    NavUtil.startWithUrl(v.getContext(), "https://www.app-host.example/im/friends/list" + "?" + "sfmk" + "=" + "2");
                }
            });

            scanItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 扫一扫
                    Context c = getContext();
                    // The scan page is opened for a result, so the tap is dropped when the view's
                    // context is not an Activity.
                    if (c == null || !(c instanceof Activity)) {
                        return;
                    }
                    NavUtil.startWithUrlForResult(getContext(), "miaojie://common/scan", 10001);

                }
            });

            contactsItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通讯录
                    Context c = getContext();
                    // usertrack
                    if (c instanceof Activity) {
                        // Opens the same list page as the group row, without the query parameter.
                        // The click is recorded after navigating, and both steps happen only for
                        // an Activity context.
                        NavUtil.startWithUrl(c, "https://www.app-host.example/im/friends/list");
                        TBSUtil.ctrlClickedN(c, "AddressListEnter", null);
                    }
                }
            });

        }

    }

}
