/*
 * Shows the user's group chats in a ContactListView driven by a ContactPresenter, and reloads the
 * list each time the fragment resumes. Tapping a group opens ImGroupChatActivity with the group's
 * id, display name and group type. The remaining lifecycle overrides forward events to
 * FragmentTrackHelper for analytics.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.activity.ImGroupChatActivity;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.config.classicui.TUIContactConfigClassic;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

/**
 * 群聊列表
 */
public class GroupLisFragment extends Fragment {

	protected View baseView;
	private ContactListView mListView;

	/**
	 * One presenter for the fragment's lifetime. loadDataSource rebinds it to the list view on
	 * every resume.
	 */
	private final ContactPresenter presenter = new ContactPresenter();

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.im_fragment_group_list, container, false);
		initView();
		return baseView;
	}

	protected void initView() {
		// Configured before the list view is bound, with the radius set to half of 46.08 dp
		// converted to pixels.
		TUIContactConfigClassic.setContactListAvatarRadius(SizeUtils.dp2px(46.08f) / 2);
		mListView = baseView.findViewById(R.id.group_list);
		mListView.setOnItemClickListener((position, bean) -> {
			// The name falls back from remark, to nickname, to id. For example, a group with no
			// remark and nickname "Team" opens with chatName "Team".
			String chatName = bean.getId();
			String chatId = bean.getId();
			// Without an id there is nothing to open, so the tap is ignored.
			if (TextUtils.isEmpty(chatId)) {
				return;
			}
			if (!TextUtils.isEmpty(bean.getRemark())) {
				chatName = bean.getRemark();
			} else if (!TextUtils.isEmpty(bean.getNickName())) {
				chatName = bean.getNickName();
			}
			Bundle bundle = new Bundle();
			bundle.putString("chatId", chatId);
			bundle.putString("chatName", chatName);
			bundle.putInt("chatType", 2);
			bundle.putString("groupType", bean.getGroupType());
			ImGroupChatActivity.jumpActivity(requireActivity(), bundle);
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from a chat.
		loadDataSource();
		FragmentTrackHelper.trackFragmentResume(this);
	}

	public void loadDataSource() {
		// Uses mListView, so it only works after onCreateView has run initView.
		presenter.setFriendListListener();
		mListView.setIsGroupList(true);
		mListView.setPresenter(presenter);
		mListView.setNotFoundTip("暂无群聊");
		presenter.setContactListView(mListView);
		// 3：群聊列表数据源
		mListView.loadDataSource(3);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

}
