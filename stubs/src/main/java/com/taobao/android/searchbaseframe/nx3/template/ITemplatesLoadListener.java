/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl module part): called members only; no search server. See README. */
package com.taobao.android.searchbaseframe.nx3.template;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.Map;

/** Told when a datasource's templates are loaded (by template name; null when none). */
public interface ITemplatesLoadListener {

    void onTemplatesLoaded(@Nullable Map<String, TemplateBean> templates);
}
