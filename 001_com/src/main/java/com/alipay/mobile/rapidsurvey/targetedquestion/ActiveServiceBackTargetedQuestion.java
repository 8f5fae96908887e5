/*
 * A targeted question that intercepts the back action on a native view or an H5 page, and can pass
 * an external callback on to the intercept task. It reports itself as always available and
 * triggerable, invites through BackInterceptWithoutFloatTargetedInviter, and leaves onInvite
 * empty.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractH5BackTask;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractNativeBackTask;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.H5BackInterceptTask;
import com.alipay.mobile.rapidsurvey.autoquestion.NativeBackInterceptTask;
import com.alipay.mobile.rapidsurvey.question.Page;

/**
 * 应用主动服务返回拦截问卷
 *
 */
public class ActiveServiceBackTargetedQuestion extends TargetedQuestion {
	/**
	 * createTask reads whatever callback the last three-argument trigger stored here. A plain
	 * two-argument trigger keeps the earlier value.
	 */
	private RapidSurveyCallback mExternalCallback;

    public ActiveServiceBackTargetedQuestion(String questionId, int harmLevel) {
        super(questionId, harmLevel);
    }
    
    @Override
    protected AbstractPageTask createTask(String url, Activity activity) {
    	// The page type picks the task: "view" gives a native back-intercept task and "h5" an H5
    	// one. A null page or any other type returns null.
    	Page targetPage = mTargetPage;
    	if (targetPage != null && "view".equals(targetPage.type)) {
    		AbstractNativeBackTask task = new NativeBackInterceptTask(this, activity);
    		task.setExternalCallback(mExternalCallback);
			return task;
		} else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
			AbstractH5BackTask h5Task = new H5BackInterceptTask(this, activity);
			h5Task.setExternalCallback(mExternalCallback);
			return h5Task;
		}
		return null;
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
		BackInterceptWithoutFloatTargetedInviter launcher = new BackInterceptWithoutFloatTargetedInviter();
		// A new inviter is made for each call, and null is passed for its third argument.
		launcher.onNewQuestion(questionId, activity, null, rapidSurveyCallback);
    }
    
    public boolean trigger(String triggerData, Activity activity, RapidSurveyCallback rapidSurveyCallback) {
    	// The callback is stored before delegating, so that a task created during this trigger can
    	// receive it.
    	mExternalCallback = rapidSurveyCallback;
		return trigger(triggerData, activity);
    }

	@Override
	public boolean available() {
		return true;
	}

	@Override
	protected boolean triggerable(String trigData) {
		return true;
	}

	@Override
	public void onInvite(Activity activity, RapidSurveyCallback callback) {
	}
}
