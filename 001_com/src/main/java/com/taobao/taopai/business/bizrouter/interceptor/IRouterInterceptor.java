package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Checks a step of the workflow before the router goes from one page to another. A class says
 * which step it checks with {@link PathCondition}.
 */
public interface IRouterInterceptor {

    InterceptorResult execute(Activity activity, Bundle bundle);
}
