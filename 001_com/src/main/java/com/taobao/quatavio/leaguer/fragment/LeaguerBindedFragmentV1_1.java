/*
 * Shows the member-card page for a user whose card is already bound, reusing the not-bound
 * fragment and swapping in a bound-state presenter. It relies on state inherited from the
 * superclass: mPresenter, mMallId, mCardInfo and meowCardLayout. Two event handlers reload the
 * rights list through the presenter using the card's current binding and usedCard flags. Each list
 * update then shows or hides the card layout. On resume it reports page properties, and if the
 * activation request comes back with anything but RESULT_OK it closes the host activity.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.quatavio.eventbus.BuyCouponSuccessEvent;
import com.taobao.quatavio.eventbus.MiaoCardRightsUsedEvent;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedView;
import com.taobao.quatavio.leaguer.presenter.LeaguerFragmentPresenter;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerBindedFragmentV1_1 extends LeaguerNotBindFragmentV1_1 implements LeaguerBindedView {
    /**
     * Request code matched in onActivityResult; results for any other code reach the empty default
     * branch.
     */
    private static final int ACTIVATION_CODE = 1001;

    private NoticeDialog dialog;
    private boolean isChecked = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVATION_CODE:
                // A cancelled or failed activation finishes the whole host activity; only
                // RESULT_OK keeps the page open.
                if (resultCode == Activity.RESULT_OK) {
                    //开通成功
                } else {
                    //开通失败
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss only when a dialog object exists, so destroying the fragment without one does
        // nothing here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onEvent(BuyCouponSuccessEvent event) {
        // Skip the reload when the fragment is detached or being removed, since the presenter's
        // later callbacks would touch views that are gone.
        if (!isAdded() || isRemoving()) {
            return;
        }
        mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties p = new Properties();
        // Properties takes strings, so each value is turned into text; for example mallId 42
        // becomes "42" and member true becomes "true".
        p.put("mallId", mMallId + "");
        p.put("opened", mCardInfo.member + "");
        p.put("binded", mCardInfo.binding + "");
        TBSUtil.updatePageProperties(getActivity(), p);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showProgress() {
        mThisActivity.showProgressDialog("");
    }

    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel model) {
        super.updateListView(model);
        // No view changes once the activity is gone or finishing.
        if (getActivity() != null && !isFinishing()) {
            // The card layout shows only if the card was used on entry and a card number exists;
            // usedCard true with an empty cardNo still hides it.
            if (mCardInfo.usedCard
                    && !TextUtils.isEmpty(mCardInfo.cardNo)) {
                meowCardLayout.setVisibility(View.VISIBLE);
            } else {
                meowCardLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        // The passed presenter is ignored; a bound-state presenter is always created with this
        // fragment as its view.
        mPresenter = new LeaguerBindedPresenterImpl(this);
    }

    public void onEvent(MiaoCardRightsUsedEvent event) {
        // Same detached or removing guard as the coupon-purchase handler.
        if (!isAdded() || isRemoving()) {
            return;
        }
        mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
    }
}
