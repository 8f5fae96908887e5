/*
 * Fragment for a bound membership card that extends the not-bound page with a balance display,
 * tiered rights tabs, a refreshable member barcode and card-state prompts. After the view is
 * created it may check the card state and show a NoticeDialog that leads to activation or refund
 * screens or finishes the host activity. The presenter's list results reach updateListView, which
 * fills the tier tabs; selecting a tab sets displayRights, which buyCardLevel later reads.
 * Member-code successes reschedule themselves on a single-thread executor, and onDestroy releases
 * the dialog, the payment helper and that executor.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.BuyCouponSuccessEvent;
import com.taobao.quatavio.eventbus.MiaoCardRightsUsedEvent;
import com.taobao.shoppingstreets.leaguer.AlipayHelper;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerActivationActivity_;
import com.taobao.quatavio.leaguer.activity.LeaguerReturnActivity_;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedView;
import com.taobao.quatavio.leaguer.presenter.LeaguerFragmentPresenter;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardOpenActivity;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardOrderActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 已绑定会员卡的会员卡页面
 */
public class LeaguerBindedFragmentV1_1 extends LeaguerNotBindFragmentV1_1 implements LeaguerBindedView {
    /**
     * Tier chosen by the latest valid onTabSelected call; it stays null until then, so
     * buyCardLevel does nothing before a tab has been selected.
     */
    POIRightsService.DisplayRights displayRights;
    /**
     * Created lazily on the first purchase by a used card, reused afterwards, and released in
     * onDestroy.
     */
    private AlipayHelper alipayHelper;
    /**
     * Remembered so a reloaded tier list reopens on the same tab.
     */
    private int lastSelectedIndex = 0;
    private static final int ACTIVATION_CODE = 1001;
    /**
     * Set to true when the user takes a dialog's first action; the dismiss listeners finish the
     * host activity while it is still false.
     */
    private boolean isChecked = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // shouldCheckState is inherited; the state prompt is shown only when it is set.
        if (shouldCheckState) {
            checkState();
        }
    }

    private NoticeDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (alipayHelper != null) {
            alipayHelper.onDestory();
        }
        if (mGetMemberCodeScheduledService != null) {
            mGetMemberCodeScheduledService.shutdownNow();
        }
    }

    private void checkState() {
        // Only states 40, 60, 70, 90 and 100 produce a prompt; every other value, listed or not,
        // does nothing.
        switch (mCardInfo.cardState) {
            case 40:
            case 60:
            case 70:
            case 90:
            case 100:
                showNotice(mCardInfo.cardState);
                break;
            case 10:
            case 50:
            case 20:
            case 30:
            case 80:
            default:
                break;
        }

    }

    /**
     * Each prompt resets isChecked to false just before show, so a dismissal for any reason other
     * than tapping the first action button finishes the host activity.
     */
    private void showNotice(int cardState) {
        switch (cardState) {
            case 40:
                //未激活，需激活
                dialog = new NoticeDialog(getActivity(), new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Position 0 is the first button added; tapping cancel leaves isChecked
                        // false, so once the dialog is dismissed the listener finishes the
                        // activity.
                        if (position == 0) {
                            LeaguerActivationActivity_.intent(getActivity()).cardNo(mCardInfo.cardNo).startForResult(11);
                            isChecked = true;
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isChecked) {
                            getActivity().finish();
                        }
                    }
                });
                dialog.addNoticeButton("去激活");
                dialog.addNoticeButton(getString(R.string.indoor_cancel));
                dialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setNoticeText(getString(R.string.leaguer_active_dialog_content));
                isChecked = false;
                dialog.show();
                break;
            case 60:
            case 70:
            case 90:
                //需退款或转出余额
                dialog = new NoticeDialog(getActivity(), new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View v, int position) {
                        if (position == 0) {
                            LeaguerReturnActivity_.intent(getActivity()).cardNo(mCardInfo.cardNo).mallId(mMallId).startForResult(11);
                            isChecked = true;
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isChecked) {
                            getActivity().finish();
                        }
                    }
                });
                dialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
                // State 90 offers a refund, while 60 and 70 offer a balance transfer; both open
                // the same return screen from button 0.
                if (cardState == 90) {
                    dialog.setNoticeText(getString(R.string.leaguer_return_dialog_content));
                    dialog.addNoticeButton("去退款");
                } else {
                    dialog.setNoticeText(getString(R.string.leaguer_return_money_dialog_content));
                    dialog.addNoticeButton("转出余额");
                }
                dialog.addNoticeButton(getString(R.string.indoor_cancel));
                isChecked = false;
                dialog.show();
                break;
            case 100:
                //异常
                dialog = new NoticeDialog(getActivity());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isChecked) {
                            getActivity().finish();
                        }
                    }
                });
                dialog.addNoticeButton(getString(R.string.indoor_cancel));
                dialog.getContentText().setGravity(Gravity.CENTER_HORIZONTAL);
                dialog.setNoticeText(getString(R.string.leaguer_exception_dialog_content));
                isChecked = false;
                dialog.show();
                break;
            case 10:
            case 50:
            case 20:
            case 30:
            case 80:
            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void showAmount() {
        // The tag records the current mode for onClick's toggle, and the stored preference
        // remembers the choice across visits.
        eye.setTag("show");
        eye.setImageResource(R.drawable.eyes_open);
        amout.setText("余额: " + FormatUtil.formatBigAmount(mCardInfo.accountBalance));
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("miaocard.showAmout", true).apply();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void hideAmont() {
        eye.setTag("hide");
        eye.setImageResource(R.drawable.eyes_close);
        // Masks the figure with asterisks but keeps the label, and writes false to the same
        // preference key that showAmount sets to true.
        amout.setText("余额: ****");
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("miaocard.showAmout", false).apply();
    }

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        // The argument is ignored: the presenter is always a new LeaguerBindedPresenterImpl bound
        // to this view, replacing any earlier one.
        mPresenter = new LeaguerBindedPresenterImpl(this);
    }


    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel model) {
        // The parent update runs first; the early return then skips this class's view work when
        // the activity is gone or finishing.
        super.updateListView(model);
        if (getActivity() == null || isFinishing()) {
            return;
        }
        // With no tiers the rights section still shows for a card that has been used, and is
        // hidden otherwise.
        if (model.storeRightsInstancesDisplay != null && model.storeRightsInstancesDisplay.size() > 0) {
            advanceRigthsContent.setVisibility(View.VISIBLE);
            setupTabAndList(model);
        } else {
            if (mCardInfo.usedCard) {
                advanceRigthsContent.setVisibility(View.VISIBLE);
            } else {
                advanceRigthsContent.setVisibility(View.GONE);
            }
        }

        // The suitable-shops entry gets the model's applyStore as its tag and this fragment as its
        // click handler on every update.
        final View view = mAountContent.findViewById(R.id.suitable_shops);
        view.setTag(model.applyStore);
        view.setOnClickListener(this);
    }

    private ScheduledExecutorService mGetMemberCodeScheduledService;
    private OnsitepaySDKImpl barCodeSdk;

    @Override
    public void getMemberCodeSuccess(String code, int refreshTime) {
        memberCodeSuccessLl.setVisibility(View.VISIBLE);
        memberCodeFailedLl.setVisibility(View.GONE);
        if (refreshTime > 0) {//会员码有效时间大于0时定时刷新
            if (mGetMemberCodeScheduledService == null) {
                mGetMemberCodeScheduledService = Executors.newScheduledThreadPool(1);
            }
            // The isShutdown check matters because onDestroy calls shutdownNow, and scheduling on
            // a shut-down executor throws RejectedExecutionException.
            if (!mGetMemberCodeScheduledService.isShutdown()) {
                mGetMemberCodeScheduledService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the executor's thread, not the main thread, and checks the
                        // presenter type because only LeaguerBindedPresenter offers getMemberCode.
                        if (mPresenter instanceof LeaguerBindedPresenter) {
                            ((LeaguerBindedPresenter) mPresenter).getMemberCode();
                        }
                    }
                }, refreshTime, TimeUnit.SECONDS);
            }
        }

        // The SDK is created once and holds the activity only through a WeakReference.
        if (barCodeSdk == null) {
            barCodeSdk = new OnsitepaySDKImpl(new WeakReference<Activity>(getActivity()));
        }
        // The barcode is rendered at 320 by 50 dp converted to pixels, for example 960 by 150 px
        // on a screen where one dp is three pixels.
        Bitmap mBarcodeBitmap = barCodeSdk.getBarCodeBitmap(UIUtils.dip2px(mThisActivity, 320f), UIUtils.dip2px(mThisActivity, 50f), code);
        memberCodeBarCode.setImageBitmap(mBarcodeBitmap);
    }

    @Override
    public void getMemberCodeFailed(String errorMsg) {
        memberCodeSuccessLl.setVisibility(View.GONE);
        memberCodeFailedLl.setVisibility(View.VISIBLE);
        // Taps on the refresh row go to onClick, where the refresh_btn branch asks the presenter
        // for the code again.
        refreshLl.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        mThisActivity.showProgressDialog("");
    }

    /**
     * Replaces the tab data with the model's tiers, sets the click listener again, restores
     * lastSelectedIndex and selects it with a null view, so the scroll offset is estimated from
     * the index.
     */
    private void setupTabAndList(POIRightsService.POIRightsSnapshotsModel model) {
        mLevelTabList.clear();
        mLevelTabList.addAll(model.storeRightsInstancesDisplay);
        mLevelTabRecyclerView.getAdapter().notifyDataSetChanged();
        mLevelTabAdapter.seOnItemClickLinsenter(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                onTabSelected(index, view);
            }
        });
        mLevelTabAdapter.setSelection(lastSelectedIndex);
        onTabSelected(mLevelTabAdapter.getSelection(), null);
        // The tab strip's parent container is hidden when the adapter reports no items.
        if (mLevelTabAdapter.getItemCount() > 0) {
            ((View) mLevelTabRecyclerView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) mLevelTabRecyclerView.getParent()).setVisibility(View.GONE);
        }

        // autoScrollToPosition runs on the handler 100 ms later rather than within this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoScrollToPosition();
            }
        }, 100);
    }

    /**
     * Centres the tab horizontally, then, for a valid index, shows its rights and sets the buy
     * button. With a view: screen 1080, width 300, left 600 gives 390 - 600 = -210, and scrolling
     * by 210 brings its left edge to 390. Without a view each tab is taken as 110 dp; at 330 px
     * per tab, index 2 gives 375 - 660 = -285.
     */
    private void onTabSelected(int index, View view) {
        // move recyclerview
        int screen = (int) UIUtils.getScreenWidth(getActivity());
        int distance = view != null ? (screen - view.getWidth()) / 2 - view.getLeft()
                : (screen - UIUtils.dip2px(getActivity(), 110)) / 2
                        - (UIUtils.dip2px(getActivity(), 110) * index);
        mLevelTabRecyclerView.smoothScrollBy(-distance, 0);

        // An out-of-range index, such as a stale lastSelectedIndex after a shorter reload, still
        // scrolls but leaves displayRights, the list and the button unchanged.
        if (index >= 0 && index < mLevelTabList.size()) {
            displayRights = mLevelTabList.get(index);
            this.lastSelectedIndex = index;
            // update list data
            mListViewDataSet.clear();
            if (displayRights.data != null) {
                mListViewDataSet.addAll(displayRights.data);
            }
            mListViewAdapter.notifyDataSetChanged();

            // update button status
            if (mCardInfo.binding) {
                // Enabled first, so an isOwer value other than 1 or 2 leaves the button enabled
                // with whatever text an earlier tab gave it.
                mBindBtn3.setEnabled(true);
                if (displayRights.isOwer == 1) {//已拥有
                    String str = "正在使用此档(有效期至" + displayRights.endTime + ")";
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
                    // The span from index 6 to the end shrinks the parenthesised validity text to
                    // 70%, while the first six characters keep full size.
                    spanStr.setSpan(new RelativeSizeSpan(0.7f), 6, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mBindBtn3.setText(spanStr);
                    mBindBtn3.setBackgroundColor(getResources().getColor(R.color.white));
                    mBindBtn3.setTextColor(Color.parseColor("#333333"));
                    mBindBtn3.setEnabled(false);
                } else if (displayRights.isOwer == 2) {
                    //是否可购买
                    if (displayRights.status == 1) {//可以购买
                        // For isOwer 2 with status 1 the button is enabled in red; any other
                        // status shows the sold-out text, greyed and disabled.
                        String str = "继续尊享";
                        mBindBtn3.setText(str);
                        mBindBtn3.setBackgroundResource(R.color.red);
                        mBindBtn3.setTextColor(getResources().getColor(R.color.white));
                        mBindBtn3.setEnabled(true);
                    } else {
                        String str = "购买其他档位(档位已售罄)";
                        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
                        // Same split as the owned case: the six-character prefix stays full size
                        // and the parenthesised sold-out note shrinks to 70%.
                        spanStr.setSpan(new RelativeSizeSpan(0.7f), 6, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        mBindBtn3.setText(spanStr);
                        mBindBtn3.setBackgroundColor(Color.parseColor("#A6A6A6"));
                        mBindBtn3.setTextColor(Color.parseColor("#333333"));
                        mBindBtn3.setEnabled(false);
                    }
                }
                // Each selection on a bound card logs a click; every value is turned into a String
                // by concatenation, so a null becomes the text null instead of being rejected by
                // Properties, which refuses null values.
                Properties properties = new Properties();
                properties.put("mallId", mMallId + "");
                properties.put("opened", mCardInfo.member + "");
                properties.put("binded", mCardInfo.binding + "");
                properties.put("level", displayRights.title + "");
                TBSUtil.ctrlClicked(getActivity(), "TabStoredValueRightsLevel", properties);
                mBindBtn3.postInvalidate();
            }
        }
    }


    @Override
    public void buyCardLevel() {
        if (displayRights != null) {
            if (!mCardInfo.usedCard) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MiaoCardOpenActivity.class);
                intent.putExtra("template_id", displayRights.templateId);
                intent.putExtra("template_text", displayRights.description);
                startActivity(intent);
            } else {
                if (alipayHelper == null) {
                    alipayHelper = new AlipayHelper((BaseActivity) getActivity(), mCardInfo.cardNo, mMallId);
                }
                alipayHelper.buyCardLevel(displayRights.templateId, mCardInfo.cardNo, displayRights.title);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The parent gets every click first; the branches below then act on this class's view ids.
        super.onClick(view);
        if (view.getId() == R.id.eye) {
            // The eye's tag, written by showAmount and hideAmont, tells which mode is on, so each
            // tap flips it.
            if ("hide".equals(eye.getTag().toString())) {
                showAmount();
            } else {
                hideAmont();
            }
        } else if (view.getId() == R.id.charge) {
            // Each analytics branch logs a click before navigating; the recharge screen opens only
            // when the card number is known.
            Properties properties = new Properties();
            properties.put("mallId", mMallId + "");
            properties.put("opened", mCardInfo.member + "");
            properties.put("binded", mCardInfo.binding + "");
            TBSUtil.ctrlClicked(getActivity(), "Recharge", properties);
            if (mCardInfo.cardNo != null) {
                NavUtil.startWithUrl(getActivity(), "miaojie://membership/recharge?cardNo=" + mCardInfo.cardNo);
            }
        } else if (view.getId() == R.id.amout_detail) {
            Properties properties = new Properties();
            properties.put("mallId", mMallId + "");
            properties.put("opened", mCardInfo.member + "");
            properties.put("binded", mCardInfo.binding + "");
            TBSUtil.ctrlClicked(getActivity(), "BalanceEnter", properties);
            Intent intent = new Intent();
            intent.setClass(getActivity(), MiaoCardOrderActivity.class);
            intent.putExtra("miaocard_no", mCardInfo.cardNo);
            // Launched through the activity, so the result for request code 11 goes to the
            // activity's onActivityResult rather than being matched as this fragment's request.
            getActivity().startActivityForResult(intent, 11);
        } else if (view.getId() == R.id.level_upgrade) {
            Properties properties = new Properties();
            properties.put("mallId", mMallId + "");
            TBSUtil.ctrlClicked(getActivity(), "MbrUpgrade", properties);
            NavUtil.startWithUrl(getActivity(), "miaojie://membership/storePrivilege?mallId=" + mMallId + "&cardNo=" + mCardInfo.cardNo);
        } else if (view.getId() == R.id.suitable_shops) {
            // findOwnLevelTemplateId returns 0 when no tier matches, so the screen opens only for
            // a positive id.
            long templateId = findOwnLevelTemplateId();
            if (templateId > 0) {
                NavUtil.startWithUrl(getActivity(), "miaojie://membership/suitshops?templateId=" + templateId);
            }
        } else if (view.getId() == R.id.refresh_btn) {//刷新会员码
            // Manual retry from the failure row; a successful result may start the timed refresh
            // chain again.
            if (mPresenter instanceof LeaguerBindedPresenter) {
                ((LeaguerBindedPresenter) mPresenter).getMemberCode();
            }
        }
    }

    /**
     * Returns the template id of the first tab whose isOwer is 1 or 2, in list order, or 0 when
     * the list is empty or none matches.
     */
    private long findOwnLevelTemplateId() {
        long templateId = 0;
        for (POIRightsService.DisplayRights displayRights : mLevelTabList) {
            if (displayRights.isOwer == 1 || displayRights.isOwer == 2) {
                templateId = displayRights.templateId;
                break;
            }
        }
        return templateId;
    }

    @Override
    public void onResume() {
        // Page analytics properties are refreshed on every resume, so they reflect the card's
        // current member and binding flags.
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", mMallId + "");
        properties.put("opened", mCardInfo.member + "");
        properties.put("binded", mCardInfo.binding + "");
        TBSUtil.updatePageProperties(getActivity(), properties);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for ACTIVATION_CODE are handled here; any result other than RESULT_OK,
        // including a cancel, finishes the host activity.
        if (requestCode == ACTIVATION_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    /**
     * Both event handlers reload the rights list with the current binding and used-card flags, but
     * only while the fragment is attached and not being removed.
     */
    public void onEvent(BuyCouponSuccessEvent event) {
        if (isAdded() && !isRemoving()) {
            mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
        }
    }
    public void onEvent(MiaoCardRightsUsedEvent event) {
        if (isAdded() && !isRemoving()) {
            mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
        }
    }
}
