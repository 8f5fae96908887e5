package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

/** A normal (list) child page of the search page, whose cells can be watched for exposure. */
public interface IBaseSrpNormalChildPageWidget extends IBaseSrpChildPageWidget<FrameLayout>, CellExposeable {
}
