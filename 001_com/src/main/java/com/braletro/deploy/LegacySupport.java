/*
 * Builds an FBTemplateDecider for a biz type after calling Platform.init(), then passes it to a
 * callback.
 */
package com.braletro.deploy;

import com.alipay.birdnest.platform.Platform;
import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;
import com.braletro.support.utility.Fun;
import com.braletro.support.utility.ThreadUtils;

public class LegacySupport
{
	@Deprecated
	public static void createDeciderForCashier(final String bizType, final FBTemplateDeciderCreateOptions options, final Fun<FBTemplateDecider, Void, Void> callback)
	{
		Platform.init();
		// On the main thread, the build and callback run later on ThreadUtils.executor. Elsewhere,
		// both run synchronously before this method returns.
		if (ThreadUtils.isMainThread())
		{
			Runnable r = new Runnable() {
				@Override public void run() {
					callback.apply(FBTemplateDecider.create(bizType, options));
				}
			};
			ThreadUtils.executor.submit(r);
		}
		else
		{
			callback.apply(FBTemplateDecider.create(bizType, options));
		}
	}
}
