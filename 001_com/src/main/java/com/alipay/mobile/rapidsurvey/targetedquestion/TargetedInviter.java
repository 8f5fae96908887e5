/*
 * Builds the floating invitation layer for targeted questions on top of CommonInviter's flow.
 * getViewCreater stores the question and returns a creator that inflates the layout, fills in the
 * title, subtitle and button text, wires the cancel and accept taps, and places the layer
 * according to the question's tipPosition. On accept, it cancels the show timer, opens the
 * questionnaire URL with extra query parameters, removes the layer and reports the answer.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;
import com.taobao.quatavio.R;

/**
 * 定向邀请者，主要控制悬浮层弹出过程
 */
public class TargetedInviter extends CommonInviter {
	protected static final String TAG = "[Questionnaire]TargetedLauncher";

	/**
	 * Set in getViewCreater and read by the view callbacks and by onUserAccept, so getViewCreater
	 * must run first. If one inviter were reused for a second question, earlier callbacks would
	 * read the new question.
	 */
	protected TargetedQuestion mTargetedInfo = null;                 // 定向问卷信息

	@Override
	protected boolean canShowInvitation(Question question, Activity currentActivity) {
		// Adds a type check before the base rules, so a non-targeted question never gets this
		// layer.
		return question instanceof TargetedQuestion && super.canShowInvitation(question, currentActivity);
	}

	@Override
	protected FloatLayerInflator.ViewCreater getViewCreater(final Activity activity, Question question, final RapidSurveyCallback callback) {
		mTargetedInfo = (TargetedQuestion) question;
		return new FloatLayerInflator.ViewCreater() {

			@Override
			public View createView() {
				LayoutInflater mInflater = LayoutInflater.from(activity.getApplicationContext());
				View containerView = mInflater.inflate(R.layout.targeted_floatlayer, null, false);
				// Setting a listener makes the container clickable, so taps on its background are
				// consumed instead of reaching the page underneath.
				containerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				// An empty title leaves the layout's default text in place.
				if (!TextUtils.isEmpty(mTargetedInfo.title)) {
					TextView tvTitle = (TextView) containerView.findViewById(R.id.tv_title);
					tvTitle.setText(mTargetedInfo.title);
				}

                TextView tvSubTitle = (TextView) containerView.findViewById(R.id.tv_sub_title);
				// An empty subtitle is hidden with GONE, so it takes no space in the layer.
				if (TextUtils.isEmpty(mTargetedInfo.subTitle)) {
					tvSubTitle.setText("");
					tvSubTitle.setVisibility(View.GONE);
				} else {
					tvSubTitle.setVisibility(View.VISIBLE);
					tvSubTitle.setText(mTargetedInfo.subTitle);
				}
                
                if (!TextUtils.isEmpty(mTargetedInfo.mainBtnText)) {
                    TextView tvStart = (TextView) containerView.findViewById(R.id.tv_start);
                    tvStart.setText(mTargetedInfo.mainBtnText);
                }

				ImageView ivCancel = (ImageView) containerView.findViewById(R.id.iv_cancel);
				ivCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUserCancel(activity, mTargetedInfo, callback);
					}
				});
				// The accept listener is attached to the same tv_start view whose text was set
				// above.
				final TextView tvStart = (TextView) containerView.findViewById(R.id.tv_start);
                if (!TextUtils.isEmpty(mTargetedInfo.mainBtnText)) {
                    tvStart.setText(mTargetedInfo.mainBtnText);
                }
				tvStart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUserAccept(activity, mTargetedInfo, callback);
					}
				});
				
				return containerView;
			}

			@Override
			public FrameLayout.LayoutParams getLayoutParams(Activity layoutActivity) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);

				// A positive navigation-bar height raises the bottom-anchored layers by an extra
				// dp_45 offset.
				boolean tinyToast = false;
				if (SurveyUtil.getNavigationHeight(activity) > 0) {
					tinyToast = true;
				}

				// 10 pins the layer to the top at the status bar height plus dp_50, and 11 pins it
				// to the top at the status bar height plus dp_5. 21 pins it to the bottom with
				// dp_10, and any other value pins it to the bottom with dp_70. Every case uses
				// dp_12 on the left and right. For example, 21 with a navigation bar gives a
				// bottom margin of dp_10 + dp_45.
				switch (mTargetedInfo.tipPosition) {
				case 10:
					layoutParams.gravity = Gravity.TOP;
					layoutParams.setMargins(
									SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
									SurveyUtil.getStatusBarHeight(activity)
											+ SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_50),
									SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
									0);
					break;
				case 11:
					layoutParams.gravity = Gravity.TOP;
					layoutParams.setMargins(
							SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
							SurveyUtil.getStatusBarHeight(activity)
									+ SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5),
							SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
							0);
					break;

				case 21:

                    layoutParams.gravity = Gravity.BOTTOM;
                    int bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_10);

                    if (tinyToast) {
                        bottom += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                    }

                    layoutParams.setMargins(
                            SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
                            0,
                            SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
                            bottom);
				    break;
					
				default:
				    layoutParams.gravity = Gravity.BOTTOM;
				    // This reuses the bottom variable declared in case 21, since every case of the
				    // switch shares one scope.
				    bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);

					if (tinyToast) {
						bottom += SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
					}

					layoutParams.setMargins(
							SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
                            0,
							SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_12),
							bottom);
					break;
				}

				return layoutParams;
			}
		};
	}

	@Override
	public void onUserAccept(Activity activity, Question question, RapidSurveyCallback callback) {
		LogUtil.info(TAG, "用户选择打开精准运营问卷");
		cancelShowTimer();

		// Extra query parameters from mParams are appended to the question's URL before the page
		// opens.
		String url = SurveyUtil.addExternalQuerys(question.url, mParams);
		// This passes mTargetedInfo, set in getViewCreater, rather than the question argument.
		RapidSurveyHelper.startTargetedActivity(activity, mTargetedInfo, url);
		RapidSurveyHelper.updateQuestionCallback(callback);
		FloatLayerInflator.removeSurvey(activity);
		// For a TargetedQuestion, onAnswer only writes a log line.
		question.onAnswer();
		LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", question.questionId);
	}

}
