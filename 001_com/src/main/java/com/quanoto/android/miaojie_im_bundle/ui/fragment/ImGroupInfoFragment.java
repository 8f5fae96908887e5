/*
 * Drives a group-details screen: it reads a group id from the fragment arguments, asks a
 * GroupProfilePresenter to load the group profile and the user's own member info, and binds the
 * layout's views. Results come back through the GroupProfileListener set in setListener, which
 * fills the views and stores the loaded profile in profileBean. Every user action that changes the
 * group reads its id from profileBean, so most of them do nothing until the profile has arrived.
 * Lifecycle and click events are also passed to the Sensors analytics helpers.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoto.android.miaojie_im_bundle.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tuikit.timcommon.util.TUIUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupMemberBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.GroupNoticeActivity;
import com.tencent.qcloud.tuikit.tuichat.interfaces.GroupProfileListener;
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupProfilePresenter;

import java.util.HashMap;
import java.util.Map;

public class ImGroupInfoFragment extends Fragment {

  private View baseView;
  /**
   * Null until the presenter reports the profile; the switch, dissolve, member, clear and pin
   * handlers return early while it is null.
   */
  private GroupProfileBean profileBean;
  /**
   * Taken from the "group_id" argument and reused when a change event asks for the profile to be
   * reloaded.
   */
  private String groupId;
  /**
   * Created with the fragment; its group listener is registered in setListener and unregistered in
   * onDestroy.
   */
  private final GroupProfilePresenter groupProfilePresenter = new GroupProfilePresenter();
  private View mLLGroupName;
  private TextView mTvGroupName;
  private View mLLNotice;
  private TextView mTvNotice;
  private View mLLMember;
  /**
   * Container that the chat extension fills with the member grid; it is emptied before each fill.
   */
  private View groupMemberListView;
  private ImageView mGroupIcon;

  private View mLLSelfNickname;
  private TextView mTvSelfNickname;
  private TextView mMemberNumber;

  private SwitchCompat mScGroupToTop;
  private SwitchCompat mScMsgRevOpt;

  private View mLLClearChatHistory;

  private TextView mTvDissolve;
  private TextView mPageTitle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    baseView = inflater.inflate(R.layout.im_fragment_group_info, container, false);
    // initView must run first, since setListener attaches handlers to the views it looks up.
    initView();
    setListener();
    return baseView;
  }

  private void initView() {
    Bundle bundle = getArguments();
    // Without arguments there is no group id, so the user sees a toast and no view is looked up or
    // loaded.
    if (bundle == null) {
      ToastUtil.toastShortMessage("groupId is empty. bundle is null");
      return;
    }
    groupId = bundle.getString("group_id");
    // Both loads answer asynchronously through the GroupProfileListener registered in setListener.
    groupProfilePresenter.loadGroupProfile(groupId);
    groupProfilePresenter.loadSelfInfo(groupId);

    mPageTitle = baseView.findViewById(R.id.page_title);
    mGroupIcon = baseView.findViewById(R.id.group_icon);
    mMemberNumber = baseView.findViewById(R.id.tv_group_member_number);
    mLLMember = baseView.findViewById(R.id.ll_group_member);
    groupMemberListView = baseView.findViewById(R.id.group_member_grid_container);
    mTvGroupName = baseView.findViewById(R.id.group_name);
    mLLGroupName = baseView.findViewById(R.id.ll_group_name);
    mLLNotice = baseView.findViewById(R.id.ll_group_notice);
    mTvNotice = baseView.findViewById(R.id.group_notice_text);
    mLLSelfNickname = baseView.findViewById(R.id.self_nickname_bar);
    mTvSelfNickname = baseView.findViewById(R.id.tv_self_nickname);
    mScGroupToTop = baseView.findViewById(R.id.switch_chat_to_top);
    mScMsgRevOpt = baseView.findViewById(R.id.switch_msg_rev_opt);
    mLLClearChatHistory = baseView.findViewById(R.id.clear_chat_history);
    mTvDissolve = baseView.findViewById(R.id.tv_dissolve);
  }

  private void setListener() {
    groupProfilePresenter.registerGroupListener();
    groupProfilePresenter.setGroupProfileListener(new GroupProfileListener() {
      @Override
      public void onGroupProfileLoaded(final GroupProfileBean data) {
        setGroupProfile(data);
      }

      @Override
      public void onSelfInfoLoaded(final GroupMemberBean data) {
        setSelfInfo(data);
      }

      @Override
      public void onConversationCheckResult(boolean enable, boolean loaded) {
        // Only the pin state is shown; the loaded flag is ignored.
        mScGroupToTop.setChecked(enable);
      }

      @Override
      public void onGroupProfileChanged(V2TIMGroupChangeInfo changeInfo) {
        ImGroupInfoFragment.this.onGroupProfileChanged(changeInfo);
      }

      @Override
      public void onGroupMemberCountChanged(int size) {
        // Concatenating with "" turns the count into text, e.g. 12 becomes "12"; passing the int
        // alone would make setText look it up as a string resource id.
        mMemberNumber.setText(size + "");
      }
    });

    mScMsgRevOpt.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (profileBean == null) {
        return;
      }
      // The presenter receives the inverse of the switch state, so turning the switch on sends
      // false and turning it off sends true.
      groupProfilePresenter.setMessageRecvOpt(profileBean.getGroupID(), !isChecked, new TUICallback() {
        @Override
        public void onSuccess() {
          // After the switch has been turned off and the option is saved, group folding is also
          // turned off; failures of either call are ignored.
          if(!isChecked){
            groupProfilePresenter.setGroupFold(profileBean.getGroupID(), false, new TUICallback() {
              @Override
              public void onSuccess() {

              }

              @Override
              public void onError(int errorCode, String errorMessage) {

              }
            });
          }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {

        }
      });
      // Recorded as soon as the request is sent, without waiting for its result.
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    });

    mScGroupToTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
      pinConversation(isChecked);
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    });

    mLLClearChatHistory.setOnClickListener(v -> {
      // The confirmation dialog fills 75% of the width and can be dismissed by tapping outside;
      // only the positive button clears the history.
      new TUIKitDialog(requireContext())
          .builder()
          .setCancelable(true)
          .setCancelOutside(true)
          .setTitle(getString(R.string.im_clear_group_msg_tip))
          .setDialogWidth(0.75f)
          .setPositiveButton(getContext().getString(R.string.im_sure), v1 -> {
            clearHistoryMessage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
          })
          .setNegativeButton(getContext().getString(R.string.im_cancel), v12 -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v12);
          })
          .show();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);

    });

    mTvDissolve.setOnClickListener(v -> {
      if (profileBean == null) {
        return;
      }
      // Owners of groups whose type is neither "Work" nor "Private" get the dismiss dialog;
      // everyone else, including the owner of a "Work" group, gets the quit dialog.
      if (profileBean.isOwner() && !profileBean.getGroupType().equals("Work")
          && !profileBean.getGroupType().equals("Private")) {
        new TUIKitDialog(requireContext())
            .builder()
            .setCancelable(true)
            .setCancelOutside(true)
            .setTitle(getString(R.string.im_dismiss_group_tip))
            .setDialogWidth(0.75f)
            .setPositiveButton(getString(R.string.im_sure), v1 -> {
              dismissGroup();
              SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            })
            .setNegativeButton(getContext().getString(R.string.im_cancel), v12 -> {
              SensorsDataAutoTrackHelper.trackViewOnClick(v12);
            })
            .show();
      } else {
        new TUIKitDialog(requireContext())
            .builder()
            .setCancelable(true)
            .setCancelOutside(true)
            .setTitle(getString(R.string.im_quit_group_tip))
            .setDialogWidth(0.75f)
            .setPositiveButton(getString(R.string.im_sure), v1 -> {
              quitGroup();
              SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            })
            .setNegativeButton(getContext().getString(R.string.im_cancel), v12 -> {
              SensorsDataAutoTrackHelper.trackViewOnClick(v12);
            })
            .show();
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    mLLSelfNickname.setOnClickListener(v -> {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    mTvNotice.setOnClickListener(v -> {// 修改群公告
      changeNotice();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    mLLNotice.setOnClickListener(v -> {// 修改群公告
      changeNotice();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    mLLMember.setOnClickListener(v -> {
      if (profileBean == null) {
        return;
      }
      Bundle param = new Bundle();
      param.putString("groupId", profileBean.getGroupID());
      param.putBoolean("isSelectMode", false);
      // Opens the member list by its registered name, passing the group id with selection mode
      // off.
      TUICore.startActivity(getContext(), "GroupMemberActivity", param);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
  }

  private void changeNotice() {
    // Hands the whole current profile to the notice page as the "groupInfo" extra.
    Intent intent = new Intent(requireContext(), GroupNoticeActivity.class);
    intent.putExtra("groupInfo", profileBean);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    requireContext().startActivity(intent);
  }

  private void dismissGroup() {
    if (profileBean == null) {
      return;
    }
    groupProfilePresenter.dismissGroup(profileBean.getGroupID(), new TUICallback() {
      @Override
      public void onSuccess() {
        // Once the group is gone the hosting activity is closed; an error leaves the screen open
        // and shows nothing.
        requireActivity().finish();
      }

      @Override
      public void onError(int errorCode, String errorMessage) {

      }
    });
  }

  private void quitGroup() {
    if (profileBean == null) {
      return;
    }
    groupProfilePresenter.quitGroup(profileBean.getGroupID(), new TUICallback() {
      @Override
      public void onSuccess() {
        // Same as after a dismiss: success closes the activity, failure is ignored.
        requireActivity().finish();
      }

      @Override
      public void onError(int errorCode, String errorMessage) {

      }
    });
  }

  private void clearHistoryMessage() {
    if (profileBean == null) {
      return;
    }
    // The clear request is sent without a callback, so the screen gets no result.
    groupProfilePresenter.clearHistoryMessage(profileBean.getGroupID());
  }

  private void pinConversation(boolean isChecked) {
    if (profileBean == null) {
      return;
    }
    // The switch state becomes the pinned flag for the conversation.
    groupProfilePresenter.pinConversation(profileBean.getGroupID(), isChecked);
  }

  /**
   * Called by the presenter with a fresh profile and again with the cached one after some change
   * events; it stores the bean and redraws everything from it.
   */
  public void setGroupProfile(GroupProfileBean data) {
    profileBean = data;
    // The group name appears both as the page title and in the name row.
    mPageTitle.setText(profileBean.getGroupName());
    mTvGroupName.setText(profileBean.getGroupName());

    mMemberNumber.setText(profileBean.getMemberCount() + "");
    // A null or empty notification shows the placeholder text instead.
    if (TextUtils.isEmpty(profileBean.getNotification())) {
      mTvNotice.setText(getResources().getString(R.string.im_group_notice_empty_tip));
    } else {
      mTvNotice.setText(profileBean.getNotification());
    }
    // 2: messages are received without notification
    mScMsgRevOpt.setChecked(profileBean.getRecvOpt() == 2);
    // Both helpers below read profileBean, so it must be assigned before they run.
    loadGroupFaceUrl();
    setupExtension();
  }

  public void setSelfInfo(GroupMemberBean data) {
    // Shows the user's name card in this group as the nickname.
    mTvSelfNickname.setText(data.getNameCard());
  }


  private void loadGroupFaceUrl() {
    String groupIconUrl = profileBean.getGroupFaceUrl();
    // The default icon for the group type serves as the placeholder during loading and as the
    // error image when loading fails.
    int defaultResId = TUIUtil.getDefaultGroupIconResIDByGroupType(getContext(), profileBean.getGroupType());
    Glide.with(requireContext()).load(groupIconUrl).placeholder(defaultResId)
        .apply(new RequestOptions().centerCrop().error(defaultResId)).into(mGroupIcon);
  }

  private void setupExtension() {
    ((ViewGroup) groupMemberListView).removeAllViews();
    Map<String, Object> param = new HashMap<>();
    param.put("TUIChatGroupProfileBean", profileBean);
    param.put("TUIChatExtensionViewType", 0);
    // The extension draws into the given container using the profile bean and view type passed in
    // the map.
    TUICore.raiseExtension("TUIChatGroupProfileMemberGridExtension", groupMemberListView, param);
  }

  public void onGroupProfileChanged(V2TIMGroupChangeInfo changeInfo) {
    int type = changeInfo.getType();
    // Only change types 1, 3, 4 and 5 update the screen; any other type is ignored.
    switch (type) {
      case 1:
        // The new value becomes the page title and the name row text.
        mPageTitle.setText(changeInfo.getValue());
        mTvGroupName.setText(changeInfo.getValue());
        break;
      case 3:
        // An empty new value shows the placeholder text instead.
        if (TextUtils.isEmpty(changeInfo.getValue())) {
          mTvNotice.setText(getResources().getString(R.string.im_group_notice_empty_tip));
        } else {
          mTvNotice.setText(changeInfo.getValue());
        }
        break;
      case 4:
        // Fetches the profile again; the answer arrives through onGroupProfileLoaded and then
        // setGroupProfile.
        groupProfilePresenter.loadGroupProfile(groupId);
        break;
      case 5:
        // Redraws from the cached bean without fetching, which also rebuilds the member grid
        // extension.
        setGroupProfile(profileBean);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registerGroupListener call in setListener so the presenter stops sending events
    // to this fragment.
    groupProfilePresenter.unregisterGroupListener();
  }
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // This and the hooks below each call super first and then report the lifecycle event to the
    // analytics helper.
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }
  @Override
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }
  @Override
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);
  }
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

  }
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

  }
}
