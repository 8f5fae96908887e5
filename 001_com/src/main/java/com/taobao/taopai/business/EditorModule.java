/*
 * Declares the Dagger provider that builds a FilterManager for the editor from a context, data
 * service, content cache and selected fields of TaopaiParams.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.Provides;

@dagger.Module
@SuppressWarnings("unused")
class EditorModule {
	@Provides
	static FilterManager newFilterManager(
			Context activity,
			DataService service,
			DownloadableContentCache cache,
			TaopaiParams params
	) {
		// Only four values are taken from params: the content channel code, product template id,
		// business line and business scene.
		return new FilterManager(
				activity,
				service,
				cache,
				params.getContentChannelCode(),
				params.getProductTemplateId(),
				params.bizLine,
				params.bizScene);
	}
}
